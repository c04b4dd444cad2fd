// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

public class GeneralTask {

	public GeneralTask() {
	}

	public GeneralTask(ID iD) {
	}

	public void execute() {
	}

	public Object getID() {
		return null;
	}
}
