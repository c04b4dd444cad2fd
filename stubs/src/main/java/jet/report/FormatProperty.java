// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.report;

import java.util.Vector;

public class FormatProperty {

	public FormatProperty() {
	}

	public String get() {
		return null;
	}

	public Vector getList() {
		return null;
	}
}
