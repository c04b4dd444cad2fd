// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.task;

public class Worker {

	public Worker() {
	}

	public void cancel() {
	}

	public static Worker getWorker(String string) {
		return null;
	}

	public static void removeWorker(String string) {
	}
}
