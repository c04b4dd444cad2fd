// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import jet.icontrols.QueryInfo;

public class MappingNamesourceDesc {

	public MappingNamesourceDesc() {
	}

	public boolean canIgnoreValid() {
		return false;
	}

	public Object clone() {
		return null;
	}

	public String getGroupInfoKey() {
		return null;
	}

	public Object getObjInstName() {
		return null;
	}

	public Object getPropId() {
		return null;
	}

	public String getPropName() {
		return null;
	}

	public QueryInfo getQueryInfo() {
		return null;
	}

	public int getUsedType() {
		return 0;
	}

	public boolean isBl() {
		return false;
	}

	public boolean isComeFromFilter() {
		return false;
	}

	public boolean isComeFromOnScreenFilter() {
		return false;
	}

	public boolean isNeedRecordRuntimeName() {
		return false;
	}

	public boolean isUnderDetailPanelSupressedTrue() {
		return false;
	}

	public boolean needCheckGroupParam() {
		return false;
	}

	public boolean needCheckRuntimeColumnProp() {
		return false;
	}

	public void setBCheckGroupParam(boolean b) {
	}

	public void setCanIgnoreValid(Object object) {
	}

	public void setCheckRuntimeColumnProp(boolean b) {
	}

	public void setGroupInfoKey(Object object) {
	}

	public void setNeedRecordRuntimeName(boolean b) {
	}

	public void setPropId(int i) {
	}

	public void setbBL(boolean b) {
	}

	public void setbComeFromFilter(boolean b) {
	}

	public void setbComeFromOnScreenFilter(boolean b) {
	}
}
