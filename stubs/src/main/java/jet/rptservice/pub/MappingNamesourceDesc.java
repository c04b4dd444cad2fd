// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import jet.icontrols.QueryInfo;

public class MappingNamesourceDesc {

	// Where a column (mapping name) is used: by which object and property, whether it is a business
	// view element, its query, how it is used and what the engine must check for it.
	private String objInstName, propName, groupInfoKey;

	private QueryInfo queryInfo;

	private int usedType, propId;

	private boolean bl, fromFilter, fromOnScreenFilter, needRuntimeName, underSuppressed, checkGroupParam, checkRuntimeColumn, canIgnore;

	public MappingNamesourceDesc() {
	}

	public MappingNamesourceDesc(String objInstName, String propName, QueryInfo queryInfo, boolean bl, boolean underSuppressed, int usedType) {
		this.objInstName = objInstName;
		this.propName = propName;
		this.queryInfo = queryInfo;
		this.bl = bl;
		this.underSuppressed = underSuppressed;
		this.usedType = usedType;
	}

	public boolean canIgnoreValid() {
		return canIgnore;
	}

	public Object clone() {
		MappingNamesourceDesc d = new MappingNamesourceDesc(objInstName, propName, queryInfo, bl, underSuppressed, usedType);
		d.groupInfoKey = groupInfoKey;
		d.propId = propId;
		d.fromFilter = fromFilter;
		d.fromOnScreenFilter = fromOnScreenFilter;
		d.needRuntimeName = needRuntimeName;
		d.checkGroupParam = checkGroupParam;
		d.checkRuntimeColumn = checkRuntimeColumn;
		d.canIgnore = canIgnore;
		return d;
	}

	public String getGroupInfoKey() {
		return groupInfoKey;
	}

	public Object getObjInstName() {
		return objInstName;
	}

	public Object getPropId() {
		return propId;
	}

	public String getPropName() {
		return propName;
	}

	public QueryInfo getQueryInfo() {
		return queryInfo;
	}

	public int getUsedType() {
		return usedType;
	}

	public boolean isBl() {
		return bl;
	}

	public boolean isComeFromFilter() {
		return fromFilter;
	}

	public boolean isComeFromOnScreenFilter() {
		return fromOnScreenFilter;
	}

	public boolean isNeedRecordRuntimeName() {
		return needRuntimeName;
	}

	public boolean isUnderDetailPanelSupressedTrue() {
		return underSuppressed;
	}

	public boolean needCheckGroupParam() {
		return checkGroupParam;
	}

	public boolean needCheckRuntimeColumnProp() {
		return checkRuntimeColumn;
	}

	public void setBCheckGroupParam(boolean b) {
		checkGroupParam = b;
	}

	public void setCanIgnoreValid(Object object) {
		canIgnore = Boolean.TRUE.equals(object);
	}

	public void setCheckRuntimeColumnProp(boolean b) {
		checkRuntimeColumn = b;
	}

	public void setGroupInfoKey(Object object) {
		groupInfoKey = (String) object;
	}

	public void setNeedRecordRuntimeName(boolean b) {
		needRuntimeName = b;
	}

	public void setPropId(int i) {
		propId = i;
	}

	public void setbBL(boolean b) {
		bl = b;
	}

	public void setbComeFromFilter(boolean b) {
		fromFilter = b;
	}

	public void setbComeFromOnScreenFilter(boolean b) {
		fromOnScreenFilter = b;
	}
}
