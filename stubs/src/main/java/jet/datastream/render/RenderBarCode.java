// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.render;

import java.awt.Image;

public class RenderBarCode {

	public RenderBarCode() {
	}

	public int getHeight() {
		return 0;
	}

	public Image getImage() {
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
