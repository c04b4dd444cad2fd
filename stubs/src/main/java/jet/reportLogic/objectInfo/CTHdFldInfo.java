// Stand-in for a class of the missing report engine, written from its callers.
// A crosstab header to make or made: its field's instance name, the
// element it groups by, sort order, title and further properties by name.
package jet.reportLogic.objectInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class CTHdFldInfo {

	private String fldname;

	private String blColumnName;

	private int sortOrder;

	private String title;

	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	public CTHdFldInfo() {
	}

	public CTHdFldInfo(String string, boolean b) {
		fldname = string;
	}

	public String get_blColumnName() {
		return blColumnName;
	}

	public String get_fldname() {
		return fldname;
	}

	public int get_sortOrder() {
		return sortOrder;
	}

	public String get_title() {
		return title;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperty(String string, String string2) {
		properties.put(string, string2);
	}

	public void set_blColumnName(String string) {
		blColumnName = string;
	}

	public void set_isXheader(boolean b) {
	}

	public void set_sortOrder(int i) {
		sortOrder = i;
	}

	public void set_title(String string) {
		title = string;
	}
}
