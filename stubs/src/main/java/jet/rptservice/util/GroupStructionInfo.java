// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Vector;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.report.specialFunc.SpecialFunction;

public class GroupStructionInfo {

	public static String KEYNAME_SERIES;

	public jet.controls.JetString groupOrder;

	public JetNumber groupType;

	public jet.controls.JetBoolean keepOthers;

	public jet.controls.JetString othersName;

	public JetNumber selectN;

	public JetNumber selectSkip;

	public JetNumber selectType;

	public jet.controls.JetVector sortBy = new jet.controls.JetVector((jet.controls.JetObject) null, "SortBy");

	public jet.controls.JetVector sortOrder;

	public GroupStructionInfo() {
	}

	public GroupStructionInfo getChild() {
		return null;
	}

	public Vector getGroupFilters() {
		return null;
	}

	public String getGroupFld() {
		return null;
	}

	public String getGroupFldQName() {
		return null;
	}

	public String getKeyName() {
		return null;
	}

	public GroupStructionInfo getParent() {
		return null;
	}

	public Vector getSortFldQNames() {
		return null;
	}

	public Vector getSortFlds() {
		return null;
	}

	public SpecialFunction getSpecialFunction() {
		return null;
	}

	public boolean hasGroupInfo() {
		return false;
	}

	public boolean isOverallSeries() {
		return false;
	}
}
