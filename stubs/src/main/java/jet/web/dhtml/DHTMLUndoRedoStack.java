// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class DHTMLUndoRedoStack {

	public DHTMLUndoRedoStack() {
	}

	public void clearAll() {
	}

	public void setRedoStack(DHTMLUndoResult dHTMLUndoResult) {
	}

	public void setUndoStack(DHTMLUndoResult dHTMLUndoResult) {
	}
}
