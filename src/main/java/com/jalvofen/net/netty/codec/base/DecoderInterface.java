/*
 * Lets callers fetch the listener that a decoder reports its parsed results to.
 */
package com.jalvofen.net.netty.codec.base;

import com.jalvofen.net.netty.responselistener.NettyResponseListener;

public interface DecoderInterface {
	
	public <T> NettyResponseListener<T> getNettyResponseListener();

}
