/*
 * Result of a login request: the user name, the token and a status text. It also holds the
 * request's outcome as an HttpRequestRetFlag, which callers compare against values such as
 * LOGIN_OK and LOGIN_ERROR.
 */
package com.jalvofen.entity;

import com.jalvofen.util.HttpRequestRetFlagUtils.HttpRequestRetFlag;

public class User {
	private String status;
	private String userName;
	private String token;
	/**
	 * Null until a setter assigns it.
	 */
	private HttpRequestRetFlag httpRetCode;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public HttpRequestRetFlag getHttpRetCode() {
		return httpRetCode;
	}
	public void setHttpRetCode(HttpRequestRetFlag httpRetCode) {
		this.httpRetCode = httpRetCode;
	}
}
