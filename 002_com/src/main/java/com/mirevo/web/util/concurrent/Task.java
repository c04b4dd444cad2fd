package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

/**
 * A piece of work a TaskManager runs: it is given its context and a listener, then executed.
 */
public interface Task {
	public ID getID();

	public void setTaskContext(TaskContext context);

	public void setTaskListener(TaskListener listener);

	public void execute();
}
