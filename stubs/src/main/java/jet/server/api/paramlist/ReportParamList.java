// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.paramlist;

import java.util.List;
import java.util.Map;

public class ReportParamList {

	// The values of a report's parameters, kept under a name and a type.
	private String path, name;

	private byte type;

	private Map attributes;

	private final List<ParamValue> values = new java.util.ArrayList<ParamValue>();

	public ReportParamList() {
	}

	public ReportParamList(String string, byte b) {
		path = string;
		type = b;
	}

	public void addParamValue(ParamValue paramValue) {
		values.add(paramValue);
	}

	public void addSheetParamList(SheetParamList sheetParamList) {
	}

	public Map getAttributes() {
		return attributes;
	}

	public String getName() {
		return name;
	}

	public ParamValue getParamValue(String string) {
		for (ParamValue v : values)
			if (v.getName().equalsIgnoreCase(string))
				return v;
		return null;
	}

	public List<ParamValue> getParamValues() {
		return values;
	}

	public String getReportPath() {
		return path;
	}

	public Map getSheetParamListMap() {
		return null;
	}

	public byte getType() {
		return type;
	}

	public void setAttributes(Map map) {
		attributes = map;
	}

	public void setName(String string) {
		name = string;
	}
}
