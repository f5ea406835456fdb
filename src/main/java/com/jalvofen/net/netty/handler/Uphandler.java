package com.jalvofen.net.netty.handler;

import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

/**
 * Base of the connection handler: every event, connect and exception alike, goes on up the
 * pipeline to the decoders.
 */
public class Uphandler extends SimpleChannelUpstreamHandler {
}
