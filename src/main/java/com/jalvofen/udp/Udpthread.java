package com.jalvofen.udp;

import com.jalvofen.entity.InvertorBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;

/**
 * Searches the data loggers on the phone's Wi-Fi network: the search word goes as a broadcast to
 * x.y.z.255 of the phone's address, UDP port 48899, and each "<ip>,<mac>,<decimal serial>" reply
 * becomes one InvertorBean (gatewaySN = serial, ip) in the caller's map until DisConnectSocket.
 */
public class Udpthread implements Runnable {
	private static final int PORT = 48899;
	private Map<String, InvertorBean> resultMap;
	private String phoneIp;
	private DatagramSocket socket;
	private Thread recvThread;

	public Udpthread(Map<String, InvertorBean> resultMap, String phoneIp) {
		this.resultMap = resultMap;
		this.phoneIp = phoneIp;
	}

	public void ConnectSocket() {
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			recvThread = new Thread(this);
			recvThread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void SendData(String data) {
		if (socket == null) {
			return;
		}
		try {
			// 本网段广播地址，如 192.168.1.23 -> 192.168.1.255
			InetAddress broadcast = InetAddress.getByName(phoneIp.substring(0, phoneIp.lastIndexOf('.')) + ".255");
			byte[] bytes = data.getBytes();
			socket.send(new DatagramPacket(bytes, bytes.length, broadcast, PORT));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 停止接收；返回后map不再被改动
	public void DisConnectSocket() {
		if (socket == null) {
			return;
		}
		socket.close();
		try {
			if (recvThread != null) {
				recvThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		byte[] buffer = new byte[256];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				break; // socket closed
			}
			String[] reply = new String(packet.getData(), 0, packet.getLength()).trim().split(",");
			if (reply.length >= 3) {
				InvertorBean invertor = new InvertorBean();
				invertor.ip = reply[0];
				invertor.gatewaySN = reply[2];
				resultMap.put(invertor.gatewaySN, invertor);
			}
		}
	}
}
