// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

import com.mirevo.resstore.DiskStore;
import jet.controls.JetObject;
import jet.universe.JetUUniverse;

public class ReportLoader {

	public ReportLoader() {
	}

	public static void save(JetUUniverse jetUUniverse, String string, String string2) {
	}

	public static void save(DiskStore diskStore, JetObject jetObject, String string, String string2) {
	}
}
