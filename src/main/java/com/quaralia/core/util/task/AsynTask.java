/*
 * Unit of work; FrmAsynTask's call returns the result of handle to its executor.
 */
package com.quaralia.core.util.task;

public interface AsynTask<T> {
	public Object handle();
}
