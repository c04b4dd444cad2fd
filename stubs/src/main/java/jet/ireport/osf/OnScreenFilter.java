// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.osf;

import java.util.Vector;
import jet.controls.JetObject;

public class OnScreenFilter extends jet.report.JRObjectTemplate {

	public OnScreenFilter() {
	}

	public <R> R getArtificialDataType() {
		return null;
	}

	public Vector getFilterEntries() {
		return null;
	}

	public static class OSFEntry {

		public OSFEntry() {
		}

		public OSFField getFieldAt(int i) {
			return null;
		}

		public int getFieldsCount() {
			return 0;
		}

		public Vector getFieldsList() {
			return null;
		}
	}
}
