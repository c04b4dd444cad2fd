// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetReference extends JetProperty {

	public JetReference() {
	}

	public JetReference(Object owner, String string) {
		super(owner, string);
	}

	public void setObject(Object object) {
		value = object;
	}
}
