// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.util;

import java.awt.Image;

public class ImageEncoder {

	public ImageEncoder() {
	}

	public byte[] renderImageToGif(Image image) {
		return null;
	}

	public byte[] renderImageToJpeg(Image image) {
		return null;
	}

	public byte[] renderImageToPNG(Image image) {
		return null;
	}
}
