package com.jalvofen.util;

/**
 * HTTPUrl连接请求返回状态识别
 */
public class HttpRequestRetFlagUtils
{
	/**
	 * Result flags for a request. Transfer timeout and connect timeout are kept as separate
	 * values.
	 */
	public enum HttpRequestRetFlag
	{
		HTTP_SOCKET_TIMEOUT,    // 数据传输超时
		HTTP_CONN_TIMEOUT,		 // 连接超时
		HTTP_UNKNOW_ERROR,		 // 未知错误
		LOGIN_OK,				 // 登录成功
		LOGIN_ERROR,			 // 登录时用户名不存在或者密码错误
		UNKNOW_ERROR			// 未知错误
	}
}
