package com.jalvofen.net.netty;

/**
 * The data logger a request goes to.
 */
public class OfflineBaseReqBean {
	private String ip;

	public OfflineBaseReqBean(String ip, int port) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}
}
