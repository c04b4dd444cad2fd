// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.render;

import java.awt.Rectangle;
import jet.util.image.ImageResource;

public class RenderRank extends Render {

	public RenderRank() {
	}

	public String getAlt() {
		return null;
	}

	public Rectangle getBounds() {
		return null;
	}

	public String getImageRankTitle() {
		return null;
	}

	public ImageResource getImageResource() {
		return null;
	}

	public int getImageType() {
		return 0;
	}

	public Object getValue() {
		return null;
	}
}
