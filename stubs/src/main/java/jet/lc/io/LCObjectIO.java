// Stand-in for a class of the missing report engine, written from its callers.
package jet.lc.io;

import com.mirevo.resstore.ResourceStore;
import java.io.File;
import jet.lc.LCObject;
import jet.universe.JetUUniverse;

public class LCObjectIO {

	public LCObjectIO() {
	}

	public static LCObject loadLCObject(File file, JetUUniverse jetUUniverse, ResourceStore resourceStore) {
		return null;
	}

	public static void saveLCObject(LCObject lCObject, JetUUniverse jetUUniverse, File file, ResourceStore resourceStore) {
	}
}
