// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import jet.datastream.render.Render;

public class DSField extends JRObjectResult {

	public DSField() {
	}

	public int getFormIndex() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public Render getRender() {
		return null;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public Object isValid() {
		return null;
	}
}
