// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportset;

import java.util.Vector;

public class ConditionalFormatSet {

	// The conditional formats of a report (none are made here).
	private final Vector formats = new Vector();

	public ConditionalFormatSet() {
	}

	public Vector getChildren() {
		return formats;
	}
}
