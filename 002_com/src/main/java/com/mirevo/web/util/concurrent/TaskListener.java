package com.mirevo.web.util.concurrent;

/**
 * Told each time a task has run.
 */
public interface TaskListener {
	public void taskExecuted(Task task);
}
