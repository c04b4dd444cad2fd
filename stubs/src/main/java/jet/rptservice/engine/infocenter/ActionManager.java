// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.engine.infocenter;

public class ActionManager {

	public ActionManager() {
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
