// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.profiling;

import java.util.Map;

public class TaskAuditor {

	public TaskAuditor() {
	}

	public void addTaskCatalog(String string, String string2) {
	}

	public String generateTaskID() {
		return java.util.UUID.randomUUID().toString();
	}

	public void refreshParametersFinished(String string, long l) {
	}

	public void refreshParametersStarted(String string, long l) {
	}

	public void setTaskCatalog(String string, String string2) {
	}

	public void setTaskReport(String string, String string2) {
	}

	public void taskFailed(String string, long l, String string2) {
	}

	public void taskFinished(String string, long l, int i) {
	}

	public void taskParametersChanged(String string, long l, int i, Map map) {
	}

	public void taskStarted(String string, long l) {
	}

	public void taskSubmitted(String string, int i, long l, String string2, Map map) {
	}
}
