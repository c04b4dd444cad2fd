// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.paramlist;

import java.util.List;
import java.util.Map;

public class ReportParamList {

	public ReportParamList() {
	}

	public ReportParamList(String string, byte b) {
	}

	public void addParamValue(ParamValue paramValue) {
	}

	public void addSheetParamList(SheetParamList sheetParamList) {
	}

	public Map getAttributes() {
		return null;
	}

	public String getName() {
		return null;
	}

	public ParamValue getParamValue(String string) {
		return null;
	}

	public List<ParamValue> getParamValues() {
		return null;
	}

	public String getReportPath() {
		return null;
	}

	public Map getSheetParamListMap() {
		return null;
	}

	public byte getType() {
		return 0;
	}

	public void setAttributes(Map map) {
	}

	public void setName(String string) {
	}
}
