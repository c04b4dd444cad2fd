// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.va.layout.tools;

import java.util.Vector;

public class FinishedLine {

	public FinishedLine() {
	}

	public Vector getContentsXY() {
		return null;
	}
}
