// Stand-in for a class of the missing report engine, written from its callers.
package jet.jetc;

import com.mirevo.resstore.DiskStore;
import jet.controls.JetObject;
import jet.reportset.JetRptReportSet;

public class LoaderNoCache {

	public LoaderNoCache() {
	}

	public LoaderNoCache(String string) {
	}

	public JetObject load() {
		return null;
	}

	public Object loadObject() {
		return null;
	}

	public static void save(DiskStore diskStore, JetRptReportSet jetRptReportSet, String string, String string2) {
	}
}
