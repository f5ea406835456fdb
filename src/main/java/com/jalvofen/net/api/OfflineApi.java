/*
 * Singleton bean that sends queries to a device through TcpManager. Each method builds a request
 * frame and a decoder that wraps the caller's listener, so the decoded reply is delivered to that
 * listener.
 */
package com.jalvofen.net.api;

import com.jalvofen.net.bean.ret.LottoRetBean;
import com.jalvofen.net.bean.ret.V4LocalRetBean;
import com.jalvofen.net.netty.OfflineBaseReqBean;
import com.jalvofen.net.netty.TcpManager;
import com.jalvofen.net.netty.codec.LottoRetDecoder;
import com.jalvofen.net.netty.codec.OldRetDecoder;
import com.jalvofen.net.netty.frame.FrameTMSent;
import com.jalvofen.net.netty.frame.FrameV4;
import com.jalvofen.net.netty.responselistener.AbsNettyResponseListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class OfflineApi {

    /**
     * Filled in by the generated singleton subclass before any request method can be used.
     */
    @Bean
    TcpManager tcpManager;

    public void getLottoInfo(OfflineBaseReqBean reqbean, AbsNettyResponseListener<LottoRetBean> requestCallBack) {

        // Text command wrapped into a TM frame. Its reply is decoded into LottoRetBean.
        String command = "AT+YZAPP=214028,READ";
        tcpManager.sendFrame(reqbean, FrameTMSent.createTMFrame(command), new LottoRetDecoder(requestCallBack));

    }

    public void getV4Info(OfflineBaseReqBean reqbean, AbsNettyResponseListener<V4LocalRetBean> requestCallBack) {
        // Builds a V4 frame from a fixed numeric argument. Its reply goes through OldRetDecoder
        // into V4LocalRetBean.
        tcpManager.sendFrame(reqbean, FrameV4.createV4Frame(501234567), new OldRetDecoder(requestCallBack));
    }

}
