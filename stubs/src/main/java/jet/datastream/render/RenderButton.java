// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.render;

public class RenderButton {

	public RenderButton() {
	}

	public int getHeight() {
		return 0;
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
