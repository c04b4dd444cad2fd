// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.Hashtable;

public class DSPicture extends JRVisiableResult {

	public DSPicture() {
	}

	public ImgInfo getImgInfo() {
		return null;
	}

	public Hashtable getProperties() {
		return null;
	}
}
