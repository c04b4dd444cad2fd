// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.util;

public class ImageEngine {

	public ImageEngine() {
	}

	public void clear() {
	}

	public ImageInfo getImage(boolean b, boolean b2, Object object) {
		return null;
	}

	public void setResolusion(int i) {
	}
}
