package com.jalvofen.net.netty.responselistener;

/**
 * 泛型的作用体现在，使用时无需再单独强制转换
 * 网络数据监听接口
 * @param <T>
 */
public interface NettyResponseListener<T> {
	
	/** 请求开始 回调方法
	 *
	 */
	public void onStart();
	
	/**接收回调
	 *
	 */
	public void onRetBeanRecv(T response);
	
	/**接收异常
	 *
	 */
	public void onExceptionRecv( Throwable e);
	
	
	/**请求成功回调方法
	 *
	 * 回传参数为获取到的内容
	 */
	public void onSuccess(T response);
	
	/**
	 * 请求网络有异常回调方法
	 *
	 * 回传参数为异常内容
	 */
	public void onException( Throwable e);
	
	/**
	 * 接收服务器响应码回调
	 * */
	public void onErrorCodeRet(int errorCode);
	
	
	/**请求结束 回调方法
	 *
	 */
	public void onFinished();
	
}
