// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.Vector;
import jet.universe.JetUProcParameter;

public class JetRptDataSource {

	public String sNQueryName;

	public String sNSourceName;

	public jet.controls.JetString sourceName;

	public jet.controls.JetString uQueryName;

	public JetRptDataSource() {
	}

	public void addMappngFldsToDS(Object object, boolean b, boolean b2) {
	}

	public Vector getAllColumnsInCurQry(Object object) {
		return null;
	}

	public Vector getAllFomulasInCurQuery(Object object) {
		return null;
	}

	public Vector getMappingFlds(Object object) {
		return null;
	}

	public Vector getSummariesInCurQuery(Object object) {
		return null;
	}

	public Universe getUniverse(Object object) {
		return null;
	}

	public void setUniverse(Object object, Object universe) {
	}
}
