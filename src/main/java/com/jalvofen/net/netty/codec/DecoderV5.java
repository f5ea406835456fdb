package com.jalvofen.net.netty.codec;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * Cuts V5 frames (A5, data length N little-endian, control, serial number, logger SN, N data
 * bytes, checksum, 15) out of the stream and hands on the data after initialBytesToStrip, i.e.
 * after the reply's 14-byte prefix. Anything else (the data of a V4 reply) goes on unchanged.
 * LengthFieldBasedFrameDecoder reads its length field big-endian, so the length is read here.
 */
public class DecoderV5 extends LengthFieldBasedFrameDecoder {

	static final byte HEAD = (byte) 0xA5;

	private final int maxFrameLength;
	private final int initialBytesToStrip;

	public DecoderV5(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment,
			int initialBytesToStrip, boolean failFast) {
		super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip, failFast);
		this.maxFrameLength = maxFrameLength;
		this.initialBytesToStrip = initialBytesToStrip;
	}

	/**
	 * Bytes of the V5 frame at the reader index, checksum and end code included (N + 13), or -1
	 * while its length field is not all here.
	 */
	static int wholeLength(ChannelBuffer buffer) {
		int index = buffer.readerIndex();
		if (buffer.readableBytes() < 3) {
			return -1;
		}
		return (buffer.getUnsignedByte(index + 1) | buffer.getUnsignedByte(index + 2) << 8) + 13;
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		if (buffer.getByte(buffer.readerIndex()) != HEAD) {
			return buffer.readBytes(buffer.readableBytes());
		}
		int length = wholeLength(buffer);
		if (length < 0) {
			return null;
		}
		// without checksum and end code
		int frameLength = length - 2;
		if (frameLength > maxFrameLength || frameLength < initialBytesToStrip) {
			buffer.skipBytes(buffer.readableBytes());
			throw new CorruptedFrameException("V5 frame of " + length + " bytes");
		}
		if (buffer.readableBytes() < length) {
			return null;
		}
		ChannelBuffer data = extractFrame(buffer, buffer.readerIndex() + initialBytesToStrip, frameLength - initialBytesToStrip);
		buffer.skipBytes(length);
		return data;
	}
}
