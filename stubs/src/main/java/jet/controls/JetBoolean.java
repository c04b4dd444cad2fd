// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetBoolean extends JetProperty {

	public Object CHOICE_EDITOR;

	public JetBoolean() {
	}

	public JetBoolean(JetObject jetObject, String string) {
		this(jetObject, string, false);
	}

	public JetBoolean(JetObject jetObject, String string, boolean b) {
		super(jetObject, string);
		value = b;
	}

	protected Object fromText(String text) {
		return Boolean.valueOf(text.trim());
	}

	public boolean booleanValue() {
		return Boolean.TRUE.equals(value);
	}

	public Boolean get() {
		return (Boolean) value;
	}

	public void setEditorType(Object object) {
	}
}
