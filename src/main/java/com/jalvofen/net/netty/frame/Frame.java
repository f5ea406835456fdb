package com.jalvofen.net.netty.frame;

/**
 * 
 * 命令 帧的接口
 * 
 */
public interface Frame {

	/**
	 * 获取 命令字段
	 * 
	 * @return
	 */
	public String getDataField();

	/**
	 * 获取帧的byte[] 形式
	 * 
	 * @return
	 */
	public byte[] encode();

}
