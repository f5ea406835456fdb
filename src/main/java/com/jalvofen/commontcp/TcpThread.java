/*
 * Polls a device over TCP at the current logger's IP address on port 8899 and stores the parsed
 * replies. The constructor loads the logger and its parameters from the local database.
 * connectSocket opens the socket, takes its streams and starts run on a receive thread, so it must
 * come before sendData. sendData builds a request frame from the gateway serial number and writes
 * it again and again, sleeping the configured interval between writes. The receive loop turns each
 * read into a hex string, parses it with DataParse and adds non-null results to the database.
 * recvThread acts as the stop signal: disConnectSocket clears it, and the loop ends when it next
 * checks.
 */
package com.jalvofen.commontcp;

import android.content.Context;

import com.jalvofen.commontcp.util.DataParse;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class TcpThread implements Runnable {
	private String remoteIp = null;
	private int remotePort = 8899;
	private Socket tcpClient = null;

	private Thread recvThread = null;
	private byte[] recvBuffer = new byte[1024];
	
	private byte[] sendByteData;
	private OutputStream outputByteStream;
	private InputStream inputByteStream;

	private List<String> receiveData = new ArrayList<String>();

	private Context context;
	private DBManager dbManager;

	private InvertorBean currentDataLogger;
	private ParamBean paramBean;

	private int countLink=0;
	
	private long spaceTime;
	
	public TcpThread(Context context){
		this.context=context;
		this.dbManager=new DBManager(context);
		currentDataLogger=dbManager.querycurrentinvertor_local();
		this.remoteIp=currentDataLogger.getIp();
		paramBean=dbManager.querycurrentinvertorparam();
		// Converts the interval from minutes to milliseconds. For example, 5 becomes 300000. The
		// interval is a double, so the product is too; the cast drops any fraction of a millisecond.
		spaceTime=(long)(dbManager.querycurrentinvertorparam().getTimeSpace()*60L*1000L);
		System.out.println("SpaceTime="+spaceTime);
	}
	
	public void connectSocket() throws UnknownHostException, IOException, InterruptedException {
		try {
			// An existing socket is reused. Both disconnect methods set it to null, so the next
			// call opens a new one.
			if (tcpClient == null) {
				tcpClient = new Socket(remoteIp, remotePort);
			}
			if (tcpClient.isConnected()) {
				//获取输出流
			    outputByteStream = tcpClient.getOutputStream();
			    //获取输入流
			    inputByteStream= tcpClient.getInputStream();
			    startThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Each failed attempt waits 300 ms and tries again until countLink passes 5. That
			// allows at most seven attempts, and nothing here resets countLink. The last failure
			// goes to the caller.
			if (countLink <= 5) {
				Thread.sleep(300);
				// 连接错误,断开连接并重连
				disConnectSocketException();
			} else {
				throw e;
			}
		}
	}
	
	/**
	 * 按采样间隔循环发送数据
	 * @throws Exception 
	 */
	public void sendData() throws Exception {
		System.out.println("tcp是否连接：" + (tcpClient != null && tcpClient.isConnected()));
		try {
			if (tcpClient != null && tcpClient.isConnected()) {
				
				sendByteData=getSendData(currentDataLogger.getGatewaySN());
				for (byte b : sendByteData) {
					System.out.print(Integer.toHexString(b & 0xFF));
				}
				// Runs until a write or sleep throws, for example once the socket is closed. The
				// catch then closes the socket and clears the receive thread, and the method
				// returns without rethrowing. If there is no connected socket, the method returns
				// at once.
				while (true) {
					outputByteStream.write(sendByteData);
					// 把数据刷出
					outputByteStream.flush();
					// 设置发送数据间隔时间
					Thread.sleep(spaceTime);
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
			disConnectSocket();			
		}
	}

	/**
	 * 接收数据
	 */
	private void recvData() throws Exception{
		// Each read fills recvBuffer from index 0, and the whole 1024-byte buffer is encoded as
		// two lowercase hex digits per byte, with a leading zero where needed (0x0A becomes 0a).
		// The loop ends when read returns -1 or 0.
		recvBuffer = new byte[1024];
		while (inputByteStream.read(recvBuffer)>0) {
			StringBuilder sb = new StringBuilder("");
			for (byte b : recvBuffer) {
				int v = b & 0xFF;    
			    String hv = Integer.toHexString(v);    
			    if (hv.length() < 2) {  
			        sb.append(0);  
			    }  
			    sb.append(hv);
			}
			// Created on the first read and reused for later ones.
			if(dataParse==null){
				dataParse = new DataParse();
			}
			//解析16进制字符串数据
			InvertorBean bean=dataParse.parseData(currentDataLogger.gatewaySN, sb.toString());
			//存入数据库表中
			if(bean!=null){
				dbManager.add(bean);
			}
		}

	}
	
	
	
	/**
	 * 连接失败,断开连接并重新连接
	 *
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void disConnectSocketException() throws IOException, InterruptedException {
		// Calls connectSocket again, so retries nest: each nested call handles its own failure
		// with the same countLink.
		countLink++;
		if (tcpClient != null) {
			tcpClient.close();
			tcpClient = null;
		}
		stopThread();
		connectSocket();
	}

	/**
	 * 断开TCP连接
	 *
	 * @throws IOException
	 */
	public void disConnectSocket() throws IOException {
		if (tcpClient != null) {
			tcpClient.close();
			tcpClient = null;
		}
		stopThread();
	}



	private DataParse dataParse;

	
	/**
	 * 根据序列号生成发送数据
	 * @param sn
	 * @return
	 * @throws Exception
	 */
	private byte[] getSendData(String sn) throws Exception {
		
		
		// Example: sn "1234567890" becomes hex "499602d2", and changePosition turns that into
		// "d2029649". A serial number that is not a decimal long throws NumberFormatException.
		String HexSn=Long.toHexString(Long.parseLong(sn));
		
		String tar = changePosition(HexSn);
		byte[] senddate = tosenddate(tar);
		
		return senddate;
	}
	
	
	
	//字符串高低位转换
		private static String changePosition(String tar){
			// Left-pads to 8 hex digits and then reverses the byte pairs. Example: "1a2b3" pads to
			// "0001a2b3", and taking pairs from the end gives "b3a20100".
			String temp = "";
			if(tar.length()<8){
				int c = 8-tar.length();
				for(int i = 0;i<c;i++){
					tar = "0"+tar;
				}
			}
			for(int i=8;i>0;i-=2){
				temp+=tar.substring(i-2, i);
			}
			return temp;
		}

	public static byte[] tosenddate(String tar) throws  Exception{
		byte[] data;
		int Verify1 = 0;
		// With an 8-digit tar the text is 32 hex digits, which parse two at a time into 16 bytes.
		String sendmessage = "680241B1"+tar+tar+"01008716";
		data = new byte[sendmessage.length()/2];//新建一个字节数组
		for(int i=0,index=0;i<sendmessage.length();i+=2){
			data[index]=(byte)Integer.parseInt(sendmessage.substring(i, i+2), 16);
			index++;
		}
		// Sums the bytes from index 1 to length-3 as unsigned values, skipping the first and the
		// last two. It keeps the low 8 bits and writes them over the byte parsed at length-2; the
		// last byte is left unchanged.
		for(int i=1;i<data.length-2;i++){
			Verify1+=data[i]&0xFF;
		}
		Verify1 = Verify1&0xFF;
		data[data.length-2] = (byte)Verify1;
		return data;
		
	}
	
	


	/***************************************************************************
	 * 以下为线程的辅助处理方法
	 **************************************************************************/
	/**
	 * 连接成功,开启数据接收循环
	 */
	private void startThread() {
		// Starts a receive thread only if none is recorded, so repeated connects do not start a
		// second loop.
		if (recvThread == null) {
			recvThread = new Thread(this);
			recvThread.start();
		}
	}

	/**
	 * 断开连接,结束数据接收循环
	 */
	private void stopThread() {
		if (recvThread != null) {
			// The thread is not interrupted. Clearing the field makes run's identity check fail,
			// which ends the loop.
			recvThread = null;
		}
	}

	/**
	 * 接收循环,直到 recvThread 被置空或替换为其他线程
	 */
	@Override
	public void run() {
		// Sleeps 200 ms before each read. Any exception from reading is printed and the loop
		// carries on while this thread is still recvThread.
		while (Thread.currentThread() == recvThread) {
			try {
				Thread.sleep(200);
				recvData();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
