// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import com.mirevo.web.beans.Property;
import jet.report.JetRptObject;

public class JetRptTableGroup extends JetRptObject {

	public Property isExpandData;

	public JetRptTableGroup() {
	}

	public int getGroupLevel() {
		return 0;
	}

	public String getInstName() {
		return null;
	}
}
