/*
 * Old-layout frame with a fixed 2-byte data field {1, 0}; createV4Frame sets the control word and
 * puts sn into both address fields.
 */
package com.jalvofen.net.netty.frame;

/**
 * v4数据帧
 * 
 * 只需要设置如下内容 ， 其它默认值
 */
public class FrameV4 extends AbstractSolarManOldFrame{

	@Override
	protected byte[] createDataField() {
		
		byte [] dateField = new byte[2];
		dateField[0] = 0x1;
		return dateField;
	}

	@Override
	protected byte createDataFieldLength() {
		return (byte)2;
	}

	@Override
	public String getDataField() {
		return null;
	}
	
	
	
	public static Frame createV4Frame(int sn){
		FrameV4 f= new FrameV4();
		
		f.setContrlCode((short)0xB141);
		f.setTargIp(sn);
		f.setSourceIp(sn);
		
		return f;
	}

}
