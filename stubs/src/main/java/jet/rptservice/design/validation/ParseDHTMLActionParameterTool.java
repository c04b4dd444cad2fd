// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.validation;

import java.util.Hashtable;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDataSourceInfo;
import jet.universe.JetUUniverse;

public class ParseDHTMLActionParameterTool {

	public ParseDHTMLActionParameterTool() {
	}

	// The names an action brings in that may take parameters: its groups and criteria (of this view and
	// of the combined actions above it; none are read from the table here) and the component whose data
	// set it works on (its comp_name, when one component is named).
	public Object[] getActionRscNamesForAddParameter(int i, Hashtable hashtable, JetRptReport jetRptReport, JetUUniverse jetUUniverse) {
		Object comp = hashtable.get("comp_name");
		return new Object[] { new java.util.ArrayList(), new java.util.ArrayList(), new java.util.ArrayList(), new java.util.ArrayList(),
				comp instanceof String ? comp : null };
	}

	// The data source holding the business view (else the query) of that name.
	public IDataSourceInfo getDataSourceInfo(JetUUniverse jetUUniverse, String string) {
		for (Object o : jetUUniverse.getAllDatabases()) {
			jet.universe.JetUDatabase db = (jet.universe.JetUDatabase) o;
			boolean bv = db.getBusinessView(string) != null;
			if (bv || db.getQueriableByResourceName(string) != null)
				return new IDataSourceInfo() {
					public String getDataSourceName() {
						return db.getInstName();
					}

					public String getQueryName() {
						return bv ? null : string;
					}

					public String getBLName() {
						return bv ? string : null;
					}
				};
		}
		return null;
	}
}
