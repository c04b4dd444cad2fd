// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.render;

import java.util.Vector;

public class Render {

	public Render() {
	}

	public int getHeight() {
		return 0;
	}

	public int getLeftOverflow() {
		return 0;
	}

	public int getRightOverflow() {
		return 0;
	}

	public <R> R getSelectedValues() {
		return null;
	}

	public Vector getTexts() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public Vector getValues() {
		return null;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}
}
