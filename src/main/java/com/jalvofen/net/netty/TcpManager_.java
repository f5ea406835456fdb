/*
 * Singleton subclass that puts TcpManager's two annotated methods on their threads. connect runs
 * on BackgroundExecutor, and runTaskAfterConnected is posted to a Handler on the main looper.
 * getInstance_ builds the single instance lazily and keeps only the application context.
 */
package com.jalvofen.net.netty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TcpManager_
    extends TcpManager
{

    private Context context_;
    private static TcpManager_ instance_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private TcpManager_(Context context) {
        context_ = context;
    }

    public static TcpManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and init_ runs,
            // then the previous one is restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TcpManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    /**
     * The runnable is always posted, even when the caller is already on the main thread, so it
     * runs after the current message finishes.
     */
    public void runTaskAfterConnected(final Runnable runnable) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TcpManager_.super.runTaskAfterConnected(runnable);
            }

        }
        );
    }

    public void connect(final String ip, final int port, final Runnable runnable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // A Throwable from connect is handed to the default uncaught-exception handler
                // instead of ending inside the executor task.
                try {
                    TcpManager_.super.connect(ip, port, runnable);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
