// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import java.util.Hashtable;
import jet.icontrols.QueryInfo;

public class RptRuntimeDataSourceInfo extends Hashtable {

	public RptRuntimeDataSourceInfo() {
	}

	public RptRuntimeDataSourceInfo(String string) {
	}

	public Class getBVJavaFormulaClass(QueryInfo queryInfo) {
		return null;
	}

	public Class getCFJavaFormulaClass() {
		return null;
	}

	public Class getCatJavaFormulaClass() {
		return null;
	}

	public Class getFlyJavaFormulaClass(QueryInfo queryInfo) {
		return null;
	}

	public void setBVJavaFormulaClass(QueryInfo queryInfo, Class aClass) {
	}

	public void setCFJavaFormulaClass(Class aClass) {
	}

	public void setCatJavaFormulaClass(Class aClass) {
	}

	public void setFlyJavaFormulaClass(QueryInfo queryInfo, Class aClass) {
	}
}
