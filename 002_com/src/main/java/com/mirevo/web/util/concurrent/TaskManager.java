// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.concurrent;

public class TaskManager {

	public TaskManager() {
	}

	public void destroy() {
	}

	public static TaskManager getInstance() {
		return null;
	}

	public void scheduleTask(GeneralTask generalTask, long l, long l2) {
	}
}
