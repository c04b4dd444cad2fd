// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.awt.Rectangle;

public class DSAreaDBField extends JRObjectResult {

	public DSAreaDBField() {
	}

	public Rectangle getBounds() {
		return null;
	}
}
