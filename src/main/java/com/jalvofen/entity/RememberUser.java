/*
 * Holds the remembered login: the user name, the password and a checked flag kept as text. The
 * flag can be set but has no getter.
 */
package com.jalvofen.entity;

public class RememberUser {
	private String username;
	private String password;
	private String isChecked;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
}
