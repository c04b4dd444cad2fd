// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import jet.universe.JetUPrejoin;

public class JetString extends JetProperty {

	public JetString() {
	}

	public JetString(Object object, String string) {
		super(object, string);
	}

	public JetString(JetUPrejoin jetUPrejoin, String string, String string2) {
		super(jetUPrejoin, string);
		value = string2;
	}

	public String get() {
		return (String) value;
	}

	public void setEditorType(Object object) {
	}

	public void setEnableAutoValue(boolean b) {
	}
}
