// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetString extends JetProperty {

	public JetString() {
	}

	public JetString(Object object, String string) {
		super(object, string);
	}

	public JetString(Object object, String string, String string2) {
		super(object, string);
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
