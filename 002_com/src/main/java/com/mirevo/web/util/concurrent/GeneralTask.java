/*
 * A Task that keeps the id given at construction. Its execute does nothing, so subclasses override
 * it to do work.
 */
package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

/**
 * The base of a task: it keeps the task's id; subclasses do their work in execute.
 */
public class GeneralTask implements Task {
	private ID id;

	public GeneralTask(ID id) {
		this.id = id;
	}

	public ID getID() {
		return id;
	}

	public void execute() {
	}
}
