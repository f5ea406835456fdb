/*
 * Turns one whole inbound byte message into a bean of type T and reports it to a listener, as a
 * Netty 3 one-to-one decoder. decode hands the buffer's backing array to the subclass's
 * parseToJavaBean and passes the result to onRetBeanRecv. An OfflineReqErrorException from parsing
 * goes to onExceptionRecv instead. handleUpstream sends the cause of each DefaultExceptionEvent to
 * the same listener. That listener is set once in the constructor and serves both paths.
 */
package com.jalvofen.net.netty.codec.base;

import android.annotation.SuppressLint;

import com.jalvofen.exception.OfflineReqErrorException;
import com.jalvofen.net.netty.responselistener.NettyResponseListener;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.DefaultExceptionEvent;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;

/**
 * 
 * 抽象类
 * 
 * 处理结果：即对完整的byte数据mesg反序列化为javabean有返回结果的 类型。直接回调onRetBeanRecv或onExceptionRecv处理。
 * 
 */

public abstract class ByteToJavaBeanDecoder<T> extends OneToOneDecoder
		implements DecoderInterface {

	/**
	 * Set once by the constructor; decode and handleUpstream both report to it, so it must not be
	 * null.
	 */
	private NettyResponseListener<T> nettyResponseListener;

	public ByteToJavaBeanDecoder(NettyResponseListener<T> listener) {

		nettyResponseListener = listener;
	}

	@Override
	public NettyResponseListener<T> getNettyResponseListener() {
		return nettyResponseListener;
	}

	@SuppressLint("NewApi")
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel,
			Object msg) throws Exception {
		ChannelBuffer channelBuffer = (ChannelBuffer) msg;

		try {
			// array() returns the buffer's whole backing array, so parseToJavaBean sees exactly
			// the message only when the readable bytes fill that array from index 0.
			byte[] bytes = channelBuffer.array();

			T retBean = parseToJavaBean(bytes);

			nettyResponseListener.onRetBeanRecv(retBean);
		} catch (OfflineReqErrorException e) {
			nettyResponseListener.onExceptionRecv(e);
		}

		// Returning the same object it received makes OneToOneDecoder forward the raw buffer
		// unchanged; the parsed bean reaches other code only through the listener.
		return channelBuffer;
	}

	/**
	 * Exception events stop here and are never passed up the pipeline. Every cause, a timeout, a
	 * closed channel or any other, goes to the listener.
	 */
	@Override
	public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent evt)
			throws Exception {
		// The check is on the concrete class DefaultExceptionEvent, so other event types,
		// including other exception event classes, take the super path.
		if (evt instanceof DefaultExceptionEvent) {
			nettyResponseListener
					.onExceptionRecv(((DefaultExceptionEvent) evt)
							.getCause());
		} else {
			super.handleUpstream(ctx, evt);
		} // end if.

	}

	/**
	 * Subclasses parse one complete message; throwing OfflineReqErrorException sends that
	 * exception to onExceptionRecv in place of a bean.
	 */
	protected abstract T parseToJavaBean(byte[] retBuffer)
			throws OfflineReqErrorException;

}
