// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.render;

import java.awt.Rectangle;
import jet.util.image.ImageResource;

public class RenderImage extends Render {

	public RenderImage() {
	}

	public Rectangle getBounds() {
		return null;
	}

	public ImageResource getImageResource() {
		return null;
	}
}
