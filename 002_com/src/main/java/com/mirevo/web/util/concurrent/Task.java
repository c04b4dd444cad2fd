/*
 * The single call a job offers, made by TaskManager on each scheduled run.
 */
package com.mirevo.web.util.concurrent;

/**
 * A piece of work a TaskManager runs: its execute is called.
 */
public interface Task {
	public void execute();
}
