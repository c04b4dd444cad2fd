// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.osf;

import java.util.Vector;
import jet.controls.JetObject;

// An on-screen filter: its entries (each of its fields) and the column of the run its values come
// from.
public class OnScreenFilter extends jet.report.JRObjectTemplate {

	public jet.controls.JetString runtimeColumnName = new jet.controls.JetString(this, "RuntimeColumnName");

	public jet.controls.JetString format = new jet.controls.JetString(this, "Format");

	private final Vector filterEntries = new Vector();

	private Object artificialDataType;

	public OnScreenFilter() {
	}

	// The type of the control's values (a parameter type name).
	public <R> R getArtificialDataType() {
		return (R) artificialDataType;
	}

	public void setArtificialDataType(Object type) {
		artificialDataType = type;
	}

	public Vector getFilterEntries() {
		return filterEntries;
	}

	public static class OSFEntry {

		private final Vector fields = new Vector();

		public OSFEntry() {
		}

		public OSFField getFieldAt(int i) {
			return (OSFField) fields.get(i);
		}

		public int getFieldsCount() {
			return fields.size();
		}

		public Vector getFieldsList() {
			return fields;
		}
	}
}
