// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.awt.Rectangle;

public class DSAreaLabel extends JRObjectResult {

	public DSAreaLabel() {
	}

	public Rectangle getBounds() {
		return null;
	}
}
