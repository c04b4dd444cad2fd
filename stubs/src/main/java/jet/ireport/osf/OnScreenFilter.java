// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.osf;

import java.util.Vector;
import jet.controls.JetObject;

// An on-screen filter: the column of the run its values come from, their format and type.
public class OnScreenFilter extends jet.report.JRObjectTemplate implements jet.controls.JetContainable {

	public jet.controls.JetString runtimeColumnName = new jet.controls.JetString(this, "RuntimeColumnName");

	public jet.controls.JetString format = new jet.controls.JetString(this, "Format");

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
