// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.service;

public class ActionManagerForService {

	public ActionManagerForService() {
	}

	public boolean canRedo() {
		return false;
	}

	public boolean canUndo() {
		return false;
	}

	public void clearStack() {
	}

	public Object getRedoActionRVC() {
		return null;
	}

	public Object getUndoActionRVC() {
		return null;
	}
}
