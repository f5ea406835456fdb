/*
 * Keeps one Netty 3 client channel per server IP and sends encoded frames over it. A shared
 * bootstrap gives each new channel a pipeline with a connection handler and two frame decoders.
 * sendFrame then appends the caller's response decoder and an idle-timeout handler before writing.
 * When no channel is stored for the IP, sendFrame calls connect on port 8899 and does the write in
 * the runnable that runs once the connect future completes. The channel map is shared by connect,
 * close, sendFrame and every ConnHandler.
 */
package com.jalvofen.net.netty;

import com.jalvofen.constant.ConfigConstant;
import com.jalvofen.net.netty.codec.DecoderV4;
import com.jalvofen.net.netty.codec.DecoderV5;
import com.jalvofen.net.netty.codec.base.DecoderInterface;
import com.jalvofen.net.netty.frame.Frame;
import com.jalvofen.net.netty.handler.ConnHandler;
import com.jalvofen.net.netty.handler.TcpIdleStateHandler;
import com.jalvofen.util.Logger;
import com.jalvofen.util.StringUtil;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.SocketChannel;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.jboss.netty.util.HashedWheelTimer;

@EBean(scope=EBean.Scope.Singleton)
public class TcpManager {		
	
	/**
	 * Keyed by IP string. It is a concurrent map because future listeners add and remove entries
	 * while sendFrame reads it from the calling thread.
	 */
	Map<String, SocketChannel> SocketChannels = new ConcurrentHashMap<String, SocketChannel>();	
	/**
	 * One bootstrap is reused for every connection; its NIO factory takes cached thread pools for
	 * the boss and worker threads.
	 */
	ClientBootstrap bootstrap = new ClientBootstrap(								
			new NioClientSocketChannelFactory(
					Executors.newCachedThreadPool(),
					Executors.newCachedThreadPool()
			)
	);
	/**
	 * One timer for every channel's idle handler, so a send starts no thread of its own.
	 */
	HashedWheelTimer idleTimer = new HashedWheelTimer();
	
	/**
	 * The factory is installed once, so each later connect gets a fresh pipeline built by
	 * getPipeline.
	 */
	public TcpManager(){
		
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {			
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				ChannelPipeline pipeline = Channels.pipeline();
				// ConnHandler is given the same map that connect, close and sendFrame use.
				pipeline.addLast("conn", new ConnHandler(SocketChannels));
				// Upstream data passes the handlers in the order they were added: conn, then v4,
				// then v5, then whatever sendFrame appends at the end.
				pipeline.addLast("v4frameDecoder", new DecoderV4(2048, 1, 1, 10, 12, true));
				pipeline.addLast("v5frameDecoder", new DecoderV5(2048, 1, 2, 8, 25, true));
				return pipeline;
			}
		});
	}
	
	
	@Background
	void connect(final String ip, int port, final Runnable runnable) {
		 // If a channel is already stored for this IP, no new connection is made and the runnable
		 // runs on it.
		 SocketChannel channel = SocketChannels.get(ip);
		 //若当前没有channel连接到服务器则连接
		 if(channel == null) {
			 ChannelFuture future = bootstrap.connect(new InetSocketAddress(ip, port));
			 future.addListener(new ChannelFutureListener() {			
					@Override
					public void operationComplete(ChannelFuture channelFuture) throws Exception {
						// Storing the channel under the IP here is what lets later sendFrame calls
						// for the same IP skip connect.
						TcpManager.this.SocketChannels.put(ip, (SocketChannel) channelFuture.getChannel());
						/**
						 * 建立连接后需要执行的函数
						 */
						TcpManager.this.runTaskAfterConnected(runnable);
					}
			 });
		 } else {
			 // Even on an existing channel, the runnable still goes through runTaskAfterConnected,
			 // so it gets the same thread hop as the fresh-connect path.
			 runTaskAfterConnected(runnable);
		 }
	}
	
	/**
	 * 使用UI线程处理连接成功后的回调
	 * @param runnable
	 */
	@UiThread
	void runTaskAfterConnected(Runnable runnable) {
		// In this class the runnable runs inline; TcpManager_ overrides this method to post it to
		// the main looper.
		runnable.run();
	}
	

	/**
	 * The map entry is removed only in the close future's listener, so it stays until the channel
	 * has actually closed. An IP with no stored channel does nothing.
	 */
	public void close(final String ip) {
		SocketChannel channel = SocketChannels.get(ip);
		if(channel != null) {
			ChannelFuture future = channel.close();
			future.addListener(new ChannelFutureListener() {			
					@Override
					public void operationComplete(ChannelFuture channelFuture) throws Exception {						
						SocketChannels.remove(ip);
					}
			});
		}
	}
	

	/**
	 * The decoder is registered under its class's canonical name, so a channel holds at most one
	 * decoder per class. Two successive sends with LottoRetDecoder leave only the second instance
	 * in the pipeline, and replies reach only its listener. onStart fires before any network work,
	 * but only for decoders that implement DecoderInterface.
	 */
	public void sendFrame(final OfflineBaseReqBean reqTarget, final Frame frame, final OneToOneDecoder decoder) {
		if(decoder instanceof DecoderInterface) {
			DecoderInterface de = (DecoderInterface)decoder;
			de.getNettyResponseListener().onStart();
		}
		
		SocketChannel channel = SocketChannels.get(reqTarget.getIp());
		if(channel != null) {
			// The old handler is removed first because Netty's addLast throws
			// IllegalArgumentException on a duplicate name.
			ChannelHandler handler = channel.getPipeline().get(decoder.getClass().getCanonicalName());
			if(handler != null) {
				channel.getPipeline().remove(decoder.getClass().getCanonicalName());
			}
			
			// The idle handler is removed and re-added so that it stays last, after the new
			// decoder, and starts a fresh timeout. Its three durations are in seconds, and only
			// the first is non-zero.
			if(channel.getPipeline().get("tcpIdleStateHandler") != null) {
				channel.getPipeline().remove("tcpIdleStateHandler");
			}
			
			channel.getPipeline().addLast(decoder.getClass().getCanonicalName(), decoder);
			channel.getPipeline().addLast("tcpIdleStateHandler", 
					new TcpIdleStateHandler(idleTimer, ConfigConstant.OFFLINE_SOCKET_TIMEOUT, 0, 0, TimeUnit.SECONDS));
			// The write comes after the handlers are in place, so a reply cannot arrive before its
			// decoder exists.
			channel.write(convertFrameToBytes(frame));
		} else {
			// The runnable reads the map again because only the connect listener stores the
			// channel. If the channel is still null, nothing is written.
			connect(reqTarget.getIp(), 8899, new Runnable() {
				@Override
				public void run() {
					SocketChannel channel = SocketChannels.get(reqTarget.getIp());
					if(channel != null) {
						ChannelHandler handler = channel.getPipeline().get(decoder.getClass().getCanonicalName());
						if(handler != null) {
							channel.getPipeline().remove(decoder.getClass().getCanonicalName());
						}
						
						if(channel.getPipeline().get("tcpIdleStateHandler") != null) {
							channel.getPipeline().remove("tcpIdleStateHandler");
						}
						
						channel.getPipeline().addLast(decoder.getClass().getCanonicalName(), decoder);
						channel.getPipeline().addLast("tcpIdleStateHandler", 
								new TcpIdleStateHandler(idleTimer, ConfigConstant.OFFLINE_SOCKET_TIMEOUT, 0, 0, TimeUnit.SECONDS));
						channel.write(convertFrameToBytes(frame));
					}
				}
			});
		}
		
	}
	
	/**
	 * ChannelBuffers.buffer gives a fixed 1024-byte capacity, so an encoded frame longer than that
	 * makes writeBytes throw IndexOutOfBoundsException. The hex dump is logged before the bytes
	 * are copied.
	 */
	private ChannelBuffer convertFrameToBytes(Frame frame) {
		ChannelBuffer buffer = ChannelBuffers.buffer(1024);
		byte cmd[] = frame.encode();
		Logger.d("send  " + StringUtil.bytesToHexStrings(cmd));
		buffer.writeBytes(cmd);	
		return buffer;
	}
	
	
}
