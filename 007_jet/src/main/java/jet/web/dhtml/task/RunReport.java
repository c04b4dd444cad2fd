/*
 * Runs RunTimeReportInfo.run on the worker's daemon thread. It never calls register, so getWorker
 * will not find it by id.
 */
package jet.web.dhtml.task;

import jet.web.dhtml.RunTimeReportInfo;

/**
 * Runs a report in the background: the thread carries out RunTimeReportInfo.run.
 */
public class RunReport extends Worker {

	private final RunTimeReportInfo info;

	public RunReport(RunTimeReportInfo info) {
		this.info = info;
	}

	public void run() {
		info.run();
	}

	/**
	 * Interrupts the run; RunTimeReportInfo.reStart then starts a new one.
	 */
	public void stop() {
		// Interrupting only signals the thread; the run ends only if RunTimeReportInfo.run reacts
		// to the interrupt.
		cancel();
	}
}
