package com.jalvofen.constant;

/**
 * 配置参数
 */
public class ConfigConstant {

	/** 网络请求等待响应超时时间（毫秒） */
	public static final int READ_TIMEOUT = 30 * 1000;
	/** 网络连接超时时间（毫秒） */
	public static final int CONNECTION_TIMEOUT = 30 * 1000;
	/**离线模式下连接tcp超时时间*/
	public static final int OFFLINE_CONNECT_TIMEOUT = 10; 
	/**离线模式下接收tcp超时时间*/
	public static final int OFFLINE_SOCKET_TIMEOUT = 10; 
}
