/*
 * Each task gets a unique numeric id and a daemon thread, both created in the constructor. Tasks
 * that call register are stored in a static map until they are removed or cancelled.
 */
package jet.web.dhtml.task;

import java.util.Hashtable;

/**
 * A DHTML task run on its own daemon thread. A task that registers itself can be found again by
 * its id (Worker.getWorker) until it is removed or cancelled; DHTMLlet polls actions this way.
 */
public abstract class Worker implements Runnable {

	/**
	 * Shared by all tasks; Hashtable synchronizes its own methods, so registering and lookup are
	 * safe across threads.
	 */
	private static final Hashtable workers = new Hashtable();
	private static long lastTaskId = 0;

	private final String taskId;
	private final Thread thread;

	protected Worker() {
		// Locks on the class so that tasks built at the same time get distinct ids: "1", "2", "3"
		// and so on.
		synchronized (Worker.class) {
			taskId = String.valueOf(++lastTaskId);
		}
		// The thread is named after the id, for example dhtml-task-3.
		thread = new Thread(this, "dhtml-task-" + taskId);
		// A daemon thread does not keep the JVM alive after the other threads end.
		thread.setDaemon(true);
	}

	/**
	 * Makes the task findable by its id.
	 */
	protected void register() {
		workers.put(taskId, this);
	}

	public String getTaskId() {
		return taskId;
	}

	public void start() {
		// A Thread can start only once; a second start throws IllegalThreadStateException.
		thread.start();
	}

	public boolean isAlive() {
		return thread.isAlive();
	}

	/**
	 * Interrupts the task and forgets it.
	 */
	public void cancel() {
		thread.interrupt();
		// Removing the task right away means getWorker returns null even while the thread is still
		// running.
		removeWorker(taskId);
	}

	/**
	 * Null for an unknown or removed id.
	 */
	public static Worker getWorker(String taskId) {
		return taskId == null ? null : (Worker)workers.get(taskId);
	}

	public static void removeWorker(String taskId) {
		if (taskId != null)
			workers.remove(taskId);
	}
}
