// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import jet.datastream.render.Render;

// A field's result: its text on the page (a label's text, a DB field's value in a row).
public class DSField extends JRVisiableResult {

	public DSField() {
		property("Shadow", Boolean.FALSE);
		property("ValueFromDB", Boolean.TRUE);
	}

	public int getFormIndex() {
		return -1;
	}

	public Render getRender() {
		return null;
	}

	public Object isValid() {
		return null;
	}
}
