package com.jalvofen.net.netty.handler;

import com.jalvofen.util.Logger;

import java.net.InetSocketAddress;
import java.util.Map;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.DefaultExceptionEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.socket.SocketChannel;

/**
 * 连接事件处理
 *
 */
public class ConnHandler extends Uphandler
{ 
	/**
	 * Shared map keyed by the remote host address only, without the port. A failing channel
	 * removes the host's entry only while that entry is itself.
	 */
	Map<String , SocketChannel> SocketChannels;
	public ConnHandler(Map<String, SocketChannel> socketChannels)
	{
		this.SocketChannels = socketChannels;
	}
	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e)
			throws Exception {
		super.channelConnected(ctx, e);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e)
			throws Exception {
		super.exceptionCaught(ctx, e);
		Logger.d(e.toString());
		// Only a DefaultExceptionEvent triggers removal. Any exception of that type drops the
		// channel's entry, not just a real disconnect.
		if (e instanceof DefaultExceptionEvent) {
			handleDisconnectByRemote(ctx, e);
		}
		
	}  
	
	// 按远端IP移除已断开的连接
	private void handleDisconnectByRemote(ChannelHandlerContext ctx, ExceptionEvent e) {
		DefaultExceptionEvent evt = (DefaultExceptionEvent) e;
		// The cast assumes the remote address is an InetSocketAddress.
		InetSocketAddress socketAddress = (InetSocketAddress) evt.getChannel().getRemoteAddress(); 
		String deviceCode = socketAddress.getAddress().getHostAddress();
		Logger.e("disconnected by remote: " + deviceCode);
		if (SocketChannels.get(deviceCode) == evt.getChannel()) {
			SocketChannels.remove(deviceCode);
		}
	}
	
}
