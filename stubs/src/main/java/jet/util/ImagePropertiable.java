// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import jet.util.image.ImageResource;

public class ImagePropertiable extends Propertiable {

	public ImagePropertiable() {
	}

	public String get() {
		return null;
	}

	public ImageResource getEmbedImageResource() {
		return null;
	}

	public boolean isEmbed() {
		return false;
	}
}
