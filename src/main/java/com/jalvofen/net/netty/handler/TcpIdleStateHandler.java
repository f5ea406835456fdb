package com.jalvofen.net.netty.handler;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.Timer;

/**
 * Waits for the reply to one request. If none came within the idle time, a SocketTimeoutException
 * goes up the pipeline from its head, so the response decoders in front of this last handler hand
 * it to their listener, and the channel is closed.
 */
public class TcpIdleStateHandler extends IdleStateHandler {

	private volatile boolean replied;

	public TcpIdleStateHandler(Timer timer, long readerIdleTime, long writerIdleTime, long allIdleTime, TimeUnit unit) {
		super(timer, readerIdleTime, writerIdleTime, allIdleTime, unit);
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		replied = true;
		super.messageReceived(ctx, e);
	}

	@Override
	protected void channelIdle(ChannelHandlerContext ctx, IdleState state, long lastActivityTimeMillis) throws Exception {
		if (!replied) {
			Channels.fireExceptionCaught(ctx.getChannel(), new SocketTimeoutException());
			ctx.getChannel().close();
		}
	}
}
