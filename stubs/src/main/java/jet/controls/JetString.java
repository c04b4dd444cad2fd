// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import jet.universe.JetUPrejoin;

public class JetString extends JetProperty {

	public JetString() {
	}

	public JetString(Object object, String string) {
	}

	public JetString(JetUPrejoin jetUPrejoin, String string, String string2) {
	}

	public String get() {
		return null;
	}

	public void setEditorType(Object object) {
	}

	public void setEnableAutoValue(boolean b) {
	}
}
