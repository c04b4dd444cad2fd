// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Vector;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.report.specialFunc.SpecialFunction;

public class GroupStructionInfo {

	public static String KEYNAME_SERIES;

	public Object groupOrder;

	public Object groupType;

	public Object keepOthers;

	public Object othersName;

	public JetNumber selectN;

	public Object selectSkip;

	public Object selectType;

	public JetProperty sortBy;

	public JetProperty sortOrder;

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
