/*
 * Generated subclass that provides the singleton scope. getInstance_ creates one instance on first
 * use, binds it to the application context and injects TcpManager.
 */
package com.jalvofen.net.api;

import android.content.Context;

import com.jalvofen.net.netty.TcpManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfflineApi_
        extends OfflineApi {

    private Context context_;

    private OfflineApi_(Context context) {
        context_ = context;
    }

    public static OfflineApi_ getInstance_(Context context) {
        // Only the first call creates the instance; later calls return it and ignore their
        // context.
        if (instance_ == null) {
            // The active view-change notifier is cleared while the bean is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context rather than the caller's context.
            instance_ = new OfflineApi_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        tcpManager = TcpManager_.getInstance_(context_);
    }

    private static OfflineApi_ instance_;

}
