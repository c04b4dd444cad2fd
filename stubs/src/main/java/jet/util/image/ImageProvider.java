// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.image;

public class ImageProvider {

	public ImageProvider() {
	}
}
