// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportset;

import java.util.Vector;

public class ConditionalFormatSet {

	public ConditionalFormatSet() {
	}

	public Vector getChildren() {
		return null;
	}
}
