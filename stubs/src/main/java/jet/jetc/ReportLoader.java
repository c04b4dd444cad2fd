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

	// Writes a report set or a library component to its file in the layout of jet.reportset.RptXml.
	public static void save(DiskStore diskStore, JetObject jetObject, String string, String string2) {
		try (java.io.OutputStream out = new java.io.FileOutputStream(string2)) {
			jet.reportset.RptXml.write((jet.report.JetRptObject) jetObject, out);
		} catch (Exception e) {
			throw new WriteFailureException(e);
		}
	}
}
