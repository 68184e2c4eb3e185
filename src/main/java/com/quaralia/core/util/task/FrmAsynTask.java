/*
 * Runs work on a single-thread, maximum-priority EasyThread executor. The deprecated start submits
 * this object as both task and callback, so call runs asynTask.handle and the outcome reaches
 * refreshHandler. The other start submits any callable and callback directly, without using either
 * field.
 */
package com.quaralia.core.util.task;

import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.easythread.EasyThread;

import java.util.concurrent.Callable;

public class FrmAsynTask implements Callable, AsyncCallback {

	/**
	 * 任务执行者
	 */
	private EasyThread executor = EasyThread.Builder.createSingle().setPriority(Thread.MAX_PRIORITY).build();


	@Deprecated
	public void start() {
		executor.async(this, this);
	}

	public void start(Callable callable, AsyncCallback callback){
		executor.async(callable, callback);
	}

    public Object call() throws Exception {
		if(asynTask!=null){
			return asynTask.handle();
		}
		return null;
    }

    @Override
    public void onSuccess(Object o) {
		if(refreshHandler!=null){
			refreshHandler.refresh(o);
		}
    }

    @Override
    public void onFailed(Throwable throwable) {
		// A failure reaches refreshHandler as null, the same value a task gives when it returns
		// null or asynTask is unset.
		if(refreshHandler!=null){
			refreshHandler.refresh(null);
		}
    }

    /**
	 * 任务接口
	 */
	public AsynTask asynTask;

	/**
	 * 刷新时候接口
	 */
	public RefreshHandler refreshHandler;

}
