/*
 * Decodes one message into a String with StringDecoder, parses it into T and reports the bean to a
 * listener. It then removes itself from the pipeline, so it handles a single response per
 * installation. A parse failure is reported as an error code through onErrorCodeRet. The cause of
 * each DefaultExceptionEvent goes to onExceptionRecv and is not forwarded.
 */
package com.jalvofen.net.netty.codec.base;

import com.jalvofen.exception.OfflineReqErrorException;
import com.jalvofen.net.netty.responselistener.NettyResponseListener;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.DefaultExceptionEvent;
import org.jboss.netty.handler.codec.string.StringDecoder;

/**
 * 
 * 抽象类
 * 
 * 处理结果：即对完整的String数据mesg反序列化为 javabean的 有返回结果的 类型 直接回调onRetBeanRecv或onExceptionRecv处理。
 * 
 */

public abstract class StringToJavaBeanDecoder<T> extends StringDecoder implements
		DecoderInterface {

	NettyResponseListener<T> nettyResponseListener;

	public StringToJavaBeanDecoder(NettyResponseListener<T> listener) {

		this.nettyResponseListener = listener;
	}

	@Override
	public NettyResponseListener<T> getNettyResponseListener() {
		return nettyResponseListener;
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel,
			Object msg) throws Exception {

		// StringDecoder turns a ChannelBuffer into a String and returns any other message as it
		// is, so a non-buffer message fails this cast.
		String ret = (String) super.decode(ctx, channel, msg);

		try {
			nettyResponseListener.onRetBeanRecv(parseToJavaBean(ret));
		} catch (OfflineReqErrorException e) {
			// Unlike the byte decoder, only the exception's error code reaches the listener here,
			// not the exception itself.
			nettyResponseListener.onErrorCodeRet(e.getErrorCode());
		}

		//decode后删除自身
		channel.getPipeline().remove(this);
		
		// The decoded string is still sent on upstream as a new message, although the listener has
		// already been called.
		return ret;

	}

	/**
	 * Consumes every exception event, and every cause reaches the listener.
	 */
	@Override
	public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent evt)
			throws Exception {
		if (evt instanceof DefaultExceptionEvent) {
			nettyResponseListener
					.onExceptionRecv(((DefaultExceptionEvent) evt)
							.getCause());
		} else {
			super.handleUpstream(ctx, evt);
		} // end if.

	}

	/**
	 * Subclasses parse the complete decoded string; OfflineReqErrorException carries the error
	 * code passed to onErrorCodeRet.
	 */
	protected abstract T parseToJavaBean(String retBuffer)
			throws OfflineReqErrorException;

}
