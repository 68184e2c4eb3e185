/*
 * Receives a task result; FrmAsynTask passes null when the task fails.
 */
package com.quaralia.core.util.task;

public interface RefreshHandler<T> {
	void refresh(T object);
}
