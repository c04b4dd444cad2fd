/*
 * Schedules repeated runs of Tasks on one shared daemon thread. getInstance and destroy guard the
 * static instance under the class lock.
 */
package com.mirevo.web.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a background thread, repeatedly after a delay. One instance is kept in a static
 * field and returned by getInstance; destroy stops it, and the next getInstance makes a new one.
 */
public final class TaskManager {
	private static TaskManager instance;

	/**
	 * With one daemon thread, runs never overlap, a long run delays all the others, and the thread
	 * does not keep the JVM alive.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "TaskManager");
		t.setDaemon(true);
		return t;
	});

	public static TaskManager getInstance() {
		synchronized (TaskManager.class) {
			if (instance == null)
				instance = new TaskManager();
			return instance;
		}
	}

	/**
	 * Runs the task after delay milliseconds, then every period milliseconds. An exception stops
	 * that run only.
	 */
	public void scheduleTask(final Task task, long delay, long period) {
		// A fixed delay counts period from the end of one run to the start of the next, and a
		// period of 0 or less makes the executor throw IllegalArgumentException. Catching the
		// exception matters because the executor cancels all later runs of a task that throws.
		scheduler.scheduleWithFixedDelay(() -> {
			try {
				task.execute();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}, delay, period, TimeUnit.MILLISECONDS);
	}

	public void destroy() {
		// shutdownNow interrupts a running task and drops the pending ones. Later scheduleTask
		// calls on this instance are rejected.
		scheduler.shutdownNow();
		synchronized (TaskManager.class) {
			// The field is cleared only if this is still the current instance, so an instance that
			// another getInstance made in the meantime is kept.
			if (instance == this)
				instance = null;
		}
	}
}
