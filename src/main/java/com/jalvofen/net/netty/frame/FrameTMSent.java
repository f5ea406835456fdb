/*
 * Frame whose data field is a 15-byte fixed header followed by command bytes. The header holds a
 * data type, a device type and three 4-byte time values. createTMFrame fills in preset header and
 * control values and appends a carriage return to the message text before storing it as the
 * command.
 */
package com.jalvofen.net.netty.frame;

import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class FrameTMSent extends AbstractSolarManFrame {

	private byte frameDataType = 0x0;
	private short deviceType = 0x0;
	private int timeOutOfFactory = 0x0;
	private int timeNowOnPower = 0x0;
	private int timeOffset = 0x0;
	private byte[] command = null;

	/**
	 * 1 + 2 + 4 + 4 + 4 = 15 fixed bytes ahead of the command.
	 */
	private short LENGTH = 1 + 2 + 4 + 4 + 4;

	public void setFrameDataType(byte frameDataType) {
		this.frameDataType = frameDataType;
	}

	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}

	public void setTimeOutOfFactory(int timeOutOfFactory) {
		this.timeOutOfFactory = timeOutOfFactory;
	}

	public void setTimeNowOnPower(int timeNowOnPower) {
		this.timeNowOnPower = timeNowOnPower;
	}

	public void setTimeOffset(int timeOffset) {
		this.timeOffset = timeOffset;
	}

	public void setCommand(byte[] command) {

		this.command = command;
	}

	@Override
	protected byte[] createDataField() {

		// This reads the length that encode stored just before calling here; called outside encode
		// before any encode, it would be 0 and the writes would overflow.
		ChannelBuffer buf = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN,
				getDataFieldLength());
		buf.writeByte(frameDataType);
		buf.writeShort(deviceType);
		buf.writeInt(timeOutOfFactory);
		buf.writeInt(timeNowOnPower);
		buf.writeInt(timeOffset);
		buf.writeBytes(command);

		return buf.array();

	}

	@Override
	protected short createDataFieldLength() {

		// The command must be set first or this throws; "ab\r" is 3 bytes, which gives 18.
		return (short) (LENGTH + command.length);
	}

	@Override
	public String getDataField() {
		// trim removes the carriage return appended by createTMFrame along with any other edge
		// whitespace.
		return new String(command).trim();
	}

	public static Frame createTMFrame(String message) {

		FrameTMSent f = new FrameTMSent();

		f.setSn(0x5FF58F1F);

		// These bits combine to a control word of 0x4510: version 1 gives 0x0010, need-reply gives
		// 0x4000 and frame type 5 gives 0x0500.
		f.setVersion((byte) 0x1);
		f.setReservedBit((byte) 0x0);
		f.setEnCrypt((byte) 0x0);
		f.setHasFrameLater(false);
		f.setNeedReply(true);
		f.setNeedCloseConnect(false);
		f.setSendOrReplyCommand((byte) 0x0);

		f.setSerialNumber((short) 0x0201);

		f.setFrameType((byte) 0x5);

		f.setDeviceType((short) 0x0201);
		f.setFrameDataType((byte) 0x01);
		f.setTimeOutOfFactory(0x12345678);
		f.setTimeNowOnPower(0x12345678);
		f.setTimeOffset(0x12345678);

		// getBytes uses the platform default charset, so the data length counts encoded bytes, not
		// characters.
		f.setCommand((message + '\r').getBytes());

		return f;
	}
}
