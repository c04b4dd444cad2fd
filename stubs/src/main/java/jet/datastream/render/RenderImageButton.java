// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.render;

import java.awt.Rectangle;
import jet.util.image.ImageResource;

public class RenderImageButton extends Render {

	public RenderImageButton() {
	}

	public Rectangle getBounds() {
		return null;
	}

	public ImageResource getImageResource() {
		return null;
	}
}
