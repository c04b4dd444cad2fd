/*
 * Runs a dispatch of one ActionParam on the worker's own thread. The outcome is kept in fields
 * that the polling code reads after the thread ends: the result Hashtable, or the caught
 * JDException in e. Because the constructor registers the task, the task can be found by its id as
 * soon as it is built.
 */
package jet.web.dhtml.task;

import java.util.Hashtable;

import jet.JDException;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.util.ActionParam;

/**
 * Runs one DHTML action (the service's dispatch of the request) in the background. DHTMLlet reads
 * the result, or the exception in e, once the thread has ended.
 */
public class Action extends Worker {

	public JDException e;

	private final DHTMLClientService service;
	private final ActionParam actionInfo;
	private Hashtable result;

	public Action(DHTMLClientService service, ActionParam actionInfo) {
		this.service = service;
		this.actionInfo = actionInfo;
		// Registers before start, so a poll by id never misses a task that has not started yet.
		register();
	}

	public void run() {
		try {
			// If dispatch throws, result stays null and e holds the exception; exactly one of them
			// is set.
			result = service.dispatch(actionInfo);
		} catch (JDException ex) {
			e = ex;
		}
	}

	public Hashtable getResult() {
		return result;
	}
}
