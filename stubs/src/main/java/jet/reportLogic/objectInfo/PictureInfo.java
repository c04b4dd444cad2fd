// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;

public class PictureInfo {

	public PictureInfo() {
	}

	public void setProperties(Hashtable<String, String> hashtable, Hashtable<Object, Object> hashtable2, Hashtable<Object, Object> hashtable3) {
	}
}
