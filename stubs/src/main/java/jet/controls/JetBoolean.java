// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetBoolean extends JetProperty {

	public Object CHOICE_EDITOR;

	public JetBoolean() {
	}

	public JetBoolean(JetObject jetObject, String string) {
	}

	public JetBoolean(JetObject jetObject, String string, boolean b) {
	}

	public boolean booleanValue() {
		return false;
	}

	public Boolean get() {
		return null;
	}

	public void setEditorType(Object object) {
	}
}
