/*
 * Keeps one TCP helper per service instance: each start spawns a worker that creates it if needed,
 * connects, then sends, and destruction disconnects it. Static helpers turn a decimal serial
 * number into a command frame: hex digits, left-padded to eight, byte-reversed, framed and
 * checksummed.
 */
package com.jalvofen.offline.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvofen.commontcp.TcpThread;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;

import java.io.IOException;
import java.net.UnknownHostException;

public class SendTcpDataService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null makes this a started-only service that cannot be bound.
		return null;
	}

	private DBManager mgr;
	private TcpThread tcpThread;
	private InvertorBean currDataLogger;


	@Override
	public void onCreate() {
		if (mgr == null) {
			mgr = new DBManager(getApplicationContext());
		}
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		new Thread() {
			@Override
			public void run() {
				// The helper persists across starts, so a later start reuses it.
				if (tcpThread == null) {
					tcpThread = new TcpThread(getApplicationContext());
				}
				try {
					tcpThread.connectSocket();
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					// Sending is tried even when connecting threw, because each exception is only
					// printed.
					tcpThread.sendData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				super.run();
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		try {
			// The worker thread may not have made the TCP helper yet.
			if (tcpThread != null) {
				tcpThread.disConnectSocket();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * 将SN序列号转换成发送命令的数组
	 * 
	 * @param dataloggersn
	 * @return 发送命令的数据字节数组
	 */
	private byte[] getSendData(String dataloggersn) throws Exception {
		// The serial must be decimal; for example, "4660" becomes "1234", then "00001234", and
		// then "34120000".
		String HexSn = Long.toHexString(Long.parseLong(dataloggersn));
		String tar = changePosition(HexSn);
		byte[] senddate = tosenddate(tar);
		return senddate;
	}

	private static String changePosition(String tar) {
		String temp = "";
		if (tar.length() < 8) {
			int c = 8 - tar.length();
			for (int i = 0; i < c; i++) {
				tar = "0" + tar;
			}
		}
		// Takes hex pairs from the end backwards, so "00001a2b" becomes "2b1a0000".
		for (int i = 8; i > 0; i -= 2) {
			temp += tar.substring(i - 2, i);
		}
		return temp;
	}

	/**
	 * 将string作为变量组装发送数据
	 * 
	 * @param tar
	 *            ，16进制的逆变器ID
	 * @return 发送命令的数据字节数组
	 * @throws Exception
	 */
	
	public static byte[] tosenddate(String tar) throws Exception {
		// An eight-character tar gives 32 hex characters, which is 16 bytes.
		String sendmessage = "680241B1" + tar + tar + "01008716";
		byte[] data = new byte[sendmessage.length() / 2];
		int index = 0;
		for (int i = 0, length = sendmessage.length(); i < length; i = i + 2) {
			data[index++] = (byte) Integer.parseInt(
					sendmessage.substring(i, i + 2), 16);
		}
		// 校验和
		int Verify1 = 0;
		// Sums bytes from index 1 to length minus 3, keeps the low 8 bits and overwrites the
		// second-to-last byte with the sum.
		for (int i = 1; i < data.length - 2; i++) {
			Verify1 += data[i] & 0xFF;
		}
		Verify1 = Verify1 & 0x000000FF;
		data[data.length - 2] = (byte) Verify1;
		return data;
	}
}
