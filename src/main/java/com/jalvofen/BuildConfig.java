package com.jalvofen;

/**
 * 自动生成类：成员不允许手动修改
 */
public final class BuildConfig {
	public static final boolean DEBUG = true;
}
