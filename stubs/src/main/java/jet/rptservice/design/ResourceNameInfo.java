// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.universe.businesslogic.DataElementInfo;

public class ResourceNameInfo {

	public ResourceNameInfo() {
	}

	public ResourceNameInfo(int i) {
	}

	public int getSqlType() {
		return 0;
	}

	public void setBaseSqlType(int i) {
	}

	public void setBasedOnFormula(boolean b) {
	}

	public void setBlColumnName(Object object) {
	}

	public void setBlDisplayName(Object object) {
	}

	public void setDataFormat(String string) {
	}

	public void setDisplayName(String string) {
	}

	public void setMappingName(String string) {
	}

	public void setNode(DataElementInfo dataElementInfo) {
	}

	public void setSqlType(int i) {
	}
}
