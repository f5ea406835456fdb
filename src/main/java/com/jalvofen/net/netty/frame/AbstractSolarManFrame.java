/*
 * Builds a little-endian binary frame. In order it holds a head code, a 2-byte data length, a
 * 2-byte control word, a 2-byte serial number and a 4-byte sn, then the subclass's data field, a
 * checksum byte and an end code. The control word is built by OR-ing bit fields through setters,
 * so each bit can be set but not cleared, and setters must run before encode. encode asks the
 * subclass for the length first and then for the data, and stores both in fields as it writes.
 */
package com.jalvofen.net.netty.frame;

import com.jalvofen.util.EncodeUtil;
import com.jalvofen.util.StringUtil;

import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 数采的东东
 * 
 */
public abstract class AbstractSolarManFrame extends AbstractFrame {

	private byte headCode = (byte) 0xA5;
	/**
	 * encode overwrites this with createDataFieldLength(), so any value given to the setter is
	 * lost when the frame is encoded.
	 */
	private short dataFieldLength;
	private short contrlCode;
	private short serialNumber;
	private int sn;
	protected byte[] dataFields = null;
	private byte checkSum;
	private byte endCode = 0x15;

	@Override
	public String toString() {

		// Header fields are printed in hex and sn in decimal; the data field and checksum are left
		// out.
		return "Frame is  headCode: "
				+ StringUtil.byteToHexString(headCode)
				+ " dataFiledLength: "
				+ StringUtil.shortToHexString(dataFieldLength)
				+ " contrlCode: "
				+ StringUtil.shortToHexString(contrlCode)
				+ " serialNumber: "
				+ StringUtil.shortToHexString(serialNumber)
				+ " sn: "
				+ sn
				+ " endCode: "
				+ StringUtil.byteToHexString(endCode);
	}

	public byte getHeadCode() {
		return headCode;
	}

	public void setHeadCode(byte headCode) {
		this.headCode = headCode;
	}

	public short getDataFieldLength() {
		return dataFieldLength;
	}

	public void setDataFieldLength(short dataFiledLength) {
		this.dataFieldLength = dataFiledLength;
	}

	public short getContrlCode() {
		return contrlCode;
	}

	public void setContrlCode(short contrlCode) {
		this.contrlCode = contrlCode;
	}

	public byte[] getDataFields() {
		return dataFields;
	}

	public void setDataFields(byte[] dataFields) {
		this.dataFields = dataFields;
	}

	public byte getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(byte checkSum) {
		this.checkSum = checkSum;
	}

	public byte getEndCode() {
		return endCode;
	}

	public void setEndCode(byte endCode) {
		this.endCode = endCode;
	}

	public short getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(short serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public int getSn() {
		return sn;
	}

	public void setVersion(byte version) {
		// Bit layout used by these setters: encrypt from bit 0, reserved at bit 3, version from
		// bit 4, frame type from bit 8, send/reply at 12, close at 13, need-reply at 14 and
		// has-later at 15. Each one ORs into the current value, so a value wider than its slot
		// spills into the neighbouring bits.
		contrlCode = (short) ((version << 4) | contrlCode);
	}

	public void setReservedBit(byte reservedBit) {
		contrlCode = (short) ((reservedBit << 3) | contrlCode);
	}

	public void setEnCrypt(byte encrypt) {
		contrlCode = (short) (encrypt | contrlCode);
	}

	public void setHasFrameLater(boolean hasFrameLater) {
		// Passing false ORs in 0, which leaves a bit that is already set unchanged; 1 << 15 is
		// 0x8000, which becomes negative when cast to short but keeps the same bits.
		short tmp = hasFrameLater == true ? (short) 1 : 0;
		contrlCode = (short) ((tmp << 15) | contrlCode);
	}

	public void setNeedReply(boolean needReply) {
		short tmp = needReply == true ? (short) 1 : 0;
		contrlCode = (short) ((tmp << 14) | contrlCode);
	}

	public void setNeedCloseConnect(boolean needCloseConnect) {
		short tmp = needCloseConnect == true ? (short) 1 : 0;
		contrlCode = (short) ((tmp << 13) | contrlCode);
	}

	public void setSendOrReplyCommand(byte sendOrReplyCommand) {
		contrlCode = (short) ((sendOrReplyCommand << 12) | contrlCode);
	}

	public void setFrameType(byte type) {
		contrlCode = (short) ((type << 8) | contrlCode);
	}

	private int getLength() {
		// The fixed part is 13 bytes (head 1, length 2, control 2, serial 2, sn 4, checksum 1, end
		// 1) plus the data field, so a 20-byte data field gives 33.
		return 1 + 2 + 2 + 2 + 4 + createDataFieldLength() + 1 + 1;
	}

	/**
	 * It is called twice per encode, in getLength and again when writing, so it must return the
	 * same value both times and match the byte count of createDataField.
	 */
	protected abstract short createDataFieldLength();

	protected abstract byte[] createDataField();

	@Override
	public byte[] encode() {

		// The buffer has fixed capacity, so a data field longer than the declared length throws on
		// write. A shorter one leaves zero bytes at the end of the array.
		ChannelBuffer buf = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN,
				getLength());

		buf.writeByte(this.headCode);
		dataFieldLength = createDataFieldLength();
		buf.writeShort(dataFieldLength);
		buf.writeShort(contrlCode);
		buf.writeShort(serialNumber);
		buf.writeInt(sn);

		dataFields = createDataField();
		buf.writeBytes(dataFields);

		// 计算校验和 index=0 headCode不计入校验和
		byte checkSum = (byte) EncodeUtil.getCheckDigit(buf, 1, buf.readableBytes());

		buf.writeByte(checkSum);
		buf.writeByte(endCode);

		// The backing array is exactly getLength() bytes, so it is the frame as written.
		return buf.array();
	}
}
