/*
 * Builds a little-endian frame in an older layout. It holds a head code, a 1-byte data length, a
 * 2-byte control word, two 4-byte address fields and the subclass's data field, then a checksum
 * byte and an end code. encode asks the subclass for the length and then the data, stores both and
 * writes everything into a buffer sized in advance.
 */
package com.jalvofen.net.netty.frame;

import com.jalvofen.util.EncodeUtil;

import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 数采的东东
 * 
 */
public abstract class AbstractSolarManOldFrame extends AbstractFrame {

	private byte headCode = 0x68;
	/**
	 * It is replaced by createDataFieldLength() on each encode.
	 */
	private byte dataFieldLength;
	private short contrlCode;

	private int targIp;
	private int sourceIp;

	protected byte[] dataFields = null;
	private byte endCode = 0x16;

	public byte getHeadCode() {
		return headCode;
	}

	public void setHeadCode(byte headCode) {
		this.headCode = headCode;
	}

	public byte getDataFieldLength() {
		return dataFieldLength;
	}

	public void setDataFieldLength(byte dataFiledLength) {
		this.dataFieldLength = dataFiledLength;
	}

	public short getContrlCode() {
		return contrlCode;
	}

	public void setContrlCode(short contrlCode) {
		this.contrlCode = contrlCode;
	}

	public int getTargIp() {
		return targIp;
	}

	public void setTargIp(int targIp) {
		this.targIp = targIp;
	}

	public int getSourceIp() {
		return sourceIp;
	}

	public void setSourceIp(int sourceIp) {
		this.sourceIp = sourceIp;
	}

	public byte getEndCode() {
		return endCode;
	}

	public void setEndCode(byte endCode) {
		this.endCode = endCode;
	}

	private int getLength() {
		// The fixed part is 14 bytes plus the data field, so the 2-byte field of FrameV4 gives 16;
		// a data length is one signed byte.
		return 1 + 1 + 2 + 4 + 4 + createDataFieldLength() + 1 + 1;
	}

	/**
	 * It is called in getLength and again in encode, so it must be stable and equal to the length
	 * of createDataField's result.
	 */
	protected abstract byte createDataFieldLength();

	protected abstract byte[] createDataField();

	@Override
	public byte[] encode() {

		ChannelBuffer buf = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN,
				getLength());

		buf.writeByte(this.headCode);
		dataFieldLength = createDataFieldLength();
		buf.writeByte(dataFieldLength);
		buf.writeShort(contrlCode);
		buf.writeInt(targIp);
		buf.writeInt(sourceIp);

		dataFields = createDataField();
		buf.writeBytes(dataFields);

		// 计算校验和 index=0 headCode不计入校验和
		byte checkSum = (byte) EncodeUtil.getCheckDigit(buf, 1, buf.readableBytes());

		buf.writeByte(checkSum);
		buf.writeByte(endCode);

		return buf.array();
	}
}
