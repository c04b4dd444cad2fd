package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

/**
 * The base of a task: subclasses do their work in execute and then call super.execute, which
 * tells the listener.
 */
public class GeneralTask implements Task {
	private ID id;
	private TaskContext context;
	private TaskListener listener;

	public GeneralTask(ID id) {
		this.id = id;
	}

	public ID getID() {
		return id;
	}

	public TaskContext getTaskContext() {
		return context;
	}

	public void setTaskContext(TaskContext context) {
		this.context = context;
	}

	public void setTaskListener(TaskListener listener) {
		this.listener = listener;
	}

	public void execute() {
		if (listener != null)
			listener.taskExecuted(this);
	}
}
