package com.jalvofen.net.netty.codec;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * Cuts V4 frames (68, data length N, control, two addresses, N data bytes, checksum, 16) out of
 * the stream and hands on the N data bytes. Anything else goes on unchanged to DecoderV5: a V5
 * frame whole, once all of it is here, so that no byte inside it is taken for a V4 head.
 */
public class DecoderV4 extends LengthFieldBasedFrameDecoder {

	static final byte HEAD = 0x68;

	public DecoderV4(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment,
			int initialBytesToStrip, boolean failFast) {
		super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip, failFast);
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		byte head = buffer.getByte(buffer.readerIndex());
		if (head == DecoderV5.HEAD) {
			int length = DecoderV5.wholeLength(buffer);
			return length < 0 || buffer.readableBytes() < length ? null : buffer.readBytes(length);
		}
		if (head != HEAD) {
			return buffer.readBytes(buffer.readableBytes());
		}
		// 12 header bytes, N data bytes, checksum and end code
		if (buffer.readableBytes() < 2 || buffer.readableBytes() < buffer.getUnsignedByte(buffer.readerIndex() + 1) + 14) {
			return null;
		}
		Object data = super.decode(ctx, channel, buffer);
		buffer.skipBytes(2);
		return data;
	}
}
