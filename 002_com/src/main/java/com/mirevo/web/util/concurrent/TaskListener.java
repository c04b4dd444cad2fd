// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.concurrent;

public class TaskListener {

	public TaskListener() {
	}
}
