// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetNumber extends JetProperty {

	public static Object CHOICE_EDITOR;

	public JetNumber() {
	}

	public JetNumber(Object object, String string) {
	}

	public JetNumber(Object object, String string, int i) {
	}

	public double doubleValue() {
		return 0;
	}

	public void enableAllChangeBys(boolean b) {
	}

	public int get() {
		return 0;
	}

	public void setEditorType(Object object) {
	}

	public void setPropertyChoice(Object object) {
	}
}
