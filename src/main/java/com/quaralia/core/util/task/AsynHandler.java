/*
 * Runs execute on a new thread, then posts its result through the Handler created with this
 * object, so refresh runs on the thread that constructed it, which must have a Looper.
 */
package com.quaralia.core.util.task;

import android.os.Handler;

public abstract class AsynHandler implements Runnable {
	/**
	 * 用于将执行结果投递回创建线程的Handler
	 */
	private Handler handler = new Handler();

	/**
	 * 
	 * 启动线程，开始执行异步任务。
	 */
	public void start() {
		new Thread(this).start();
	}
	
	public void run() {
		final Object response = execute();
		handler.post(new Runnable() {
			public void run() {
				if(refreshHandler != null)
				{
					refreshHandler.refresh(response);
				}
			}
		});
	}
	
	public abstract Object execute();
	
	/**
	 * 刷新时候的接口方法
	 */
	public RefreshHandler refreshHandler;
}
