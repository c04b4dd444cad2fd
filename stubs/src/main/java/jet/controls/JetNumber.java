// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetNumber extends JetProperty {

	public static Object CHOICE_EDITOR;

	public JetNumber() {
	}

	public JetNumber(Object object, String string) {
		super(object, string);
		value = 0;
	}

	public JetNumber(Object object, String string, int i) {
		super(object, string);
		value = i;
	}

	protected Object fromText(String text) {
		return text.indexOf('.') < 0 ? (Object) Integer.valueOf(text.trim()) : (Object) Double.valueOf(text.trim());
	}

	public void enableAllChangeBys(boolean b) {
	}

	public int get() {
		return intValue();
	}

	public void setEditorType(Object object) {
	}

	public void setPropertyChoice(Object object) {
	}
}
