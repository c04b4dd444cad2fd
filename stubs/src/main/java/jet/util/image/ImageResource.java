// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.image;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageResource {

	public ImageResource() {
	}

	public Image getImage() throws FileNotFoundException, IOException {
		return null;
	}

	public int getImageType() {
		return 0;
	}
}
