package com.mirevo.web.util.concurrent;

/**
 * Where a task runs: the manager that runs it.
 */
public interface TaskContext {
	public TaskManager getTaskManager();
}
