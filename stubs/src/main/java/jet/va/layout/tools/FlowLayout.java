// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.tools;

import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.TextSegmentImpl;

public class FlowLayout {

	public FlowLayout() {
	}

	public void addElement(TextSegmentImpl textSegmentImpl) {
	}

	public int getCurrentY() {
		return 0;
	}

	public FinishedLine getFinishedLine() {
		return null;
	}
}
