package com.jalvofen.net.netty;

/**
 * The data logger a request goes to.
 */
public class OfflineBaseReqBean {
	private String ip;
	private int port;

	public OfflineBaseReqBean(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String getIp() {
		return ip;
	}
}
