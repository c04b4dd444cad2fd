// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.image;

import com.mirevo.resstore.MemoryStore;
import java.io.File;

public class ImageProviderFactory {

	public ImageProviderFactory() {
	}

	public static Object createDefaultImageProvider(File file) {
		return null;
	}

	public static ImageProvider createDefaultImageProvider(File file, MemoryStore memoryStore) {
		return null;
	}
}
