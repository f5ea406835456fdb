/*
 * Turns network results into UI callbacks. onStart may show a progress dialog. onRetBeanRecv and
 * onExceptionRecv then pass the result to onSuccess or onException, followed by onFinished, which
 * dismisses the dialog. When an Activity was given, both callbacks run on its UI thread through
 * runOnUiThread; otherwise they run on the calling thread. Subclasses override onSuccess,
 * onException and onErrorCodeRet as needed.
 */
package com.jalvofen.net.netty.responselistener;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalvofen.ui.dialog.ProgressFragDialog;
import com.jalvofen.util.ViewUtil;

import java.net.SocketTimeoutException;
import java.nio.channels.ClosedChannelException;

/**
 * 抽象类
 * 有Activity时回调切换到UI线程执行
 * 显示进度对话框
 * @param <T>
 */
public abstract class AbsNettyResponseListener<T> implements NettyResponseListener<T>
{
	private ProgressFragDialog  dialog;
	private FragmentManager fragManager;
	private Activity mPActivity;
	/**
	 * @param activity 用于更新UI，可为null
	 * 
	 */
	public AbsNettyResponseListener(Activity activity) 
	{
		mPActivity = activity;
		needProgress = true;
		dialog = new ProgressFragDialog();
		
		// The FragmentManager is taken only from a FragmentActivity; for a plain Activity or null
		// it stays null, which turns off both showing and dismissing the dialog.
		if(mPActivity != null && mPActivity instanceof FragmentActivity)
		{	fragManager = ((FragmentActivity)mPActivity).getSupportFragmentManager();}
	}
	/**
	 * @param activity 用于更新UI，可为null
	 * @param needProgress 是否显示进度条，否则不显示
	 */
	public AbsNettyResponseListener(Activity activity ,boolean needProgress) 
	{
		mPActivity = activity;
		this.needProgress =  needProgress;
		dialog = new ProgressFragDialog();
		if(mPActivity != null && mPActivity instanceof FragmentActivity)
		{	fragManager = ((FragmentActivity)mPActivity).getSupportFragmentManager();}
	}
	
	public void setNeedProgress(boolean needProgress) {
		this.needProgress = needProgress;
	}
	
	/**
	 * Declared after the constructors, but this initializer runs before the constructor bodies, so
	 * the value a constructor assigns wins.
	 */
	private boolean needProgress = true;
	
	/* (non-Javadoc)
	 * @see com.jalvofen.net.netty.responselistener.NettyResponseListener#onStart()
	 */
	@Override
	public void onStart()
	{
		if(fragManager != null && needProgress)
		dialog.singletonShow(fragManager, "FragmentDialog");
	}
	/**
	 * 接收结果，有Activity时在UI线程回调onSuccess和onFinished
	 * @param response 结果
	 */
	@Override
	public void onRetBeanRecv(final T response)
	{
		// onFinished runs right after onSuccess inside the same Runnable, so the dialog is
		// dismissed only after the subclass has handled the result.
		if(mPActivity != null){
			mPActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onSuccess(response);
					onFinished();
				}
			});
		}
		else
		{
			onSuccess(response);
			onFinished();
		}
		
	} 
	public Activity getPActivity()
	{
		return mPActivity;
	}
	/**
	 * 接收异常，有Activity时在UI线程回调onException和onFinished
	 * @param e 异常
	 */
	@Override
	public void onExceptionRecv(final Throwable e)
	{
		if(mPActivity != null){
			mPActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onException(e);
					onFinished();
				}
			});
		}
		else
		{
			onException(e);
			onFinished();
		}
	}

	/* (non-Javadoc)
	 * @see com.jalvofen.net.netty.responselistener.NettyResponseListener#onSuccess(java.lang.Object)
	 */
	@Override
	public void onSuccess(T response) {
		
	}
	/**
	 * 需要显示错误信息，或自定义处理时 或直接更新UI，可重写此方法
	 * @param e 异常
	 */
	@Override
	public void onException(Throwable e) {
		
		// Only timeouts and closed channels produce the default toast, and only when an Activity
		// exists; other exceptions are ignored unless a subclass overrides this.
		if (mPActivity != null && (e instanceof SocketTimeoutException
				|| e instanceof ClosedChannelException))
		{ 
			ViewUtil.showShort(mPActivity.getApplicationContext(), "异常"); 
		}
	}
	/* (non-Javadoc)
	 * @see com.jalvofen.net.netty.responselistener.NettyResponseListener#onErrorCodeRet(int)
	 */
	@Override
	public void onErrorCodeRet(int errorCode) {
		
	}
	
	/* (non-Javadoc)
	 * @see com.jalvofen.net.netty.responselistener.NettyResponseListener#onFinished()
	 */
	@Override
	public void onFinished() {
		if(fragManager != null && dialog != null)
			{dialog.singletonDismiss();}
	}

	
}
