// Stand-in for a class of the missing report engine, written from its callers.
// A crosstab summary to make or made: the element summarised, its aggregate function, label, use
// (0 an aggregate, 1 the value itself) and further properties by name. The settings of a special
// summary (CTSpecialFldInfo) are kept here too.
package jet.reportLogic.objectInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class CTSumFldInfo {

	String blColumnName;

	String aggFunc;

	String label;

	int useType;

	int type, breakBy, refer, function, referIndex;

	boolean isX;

	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public CTSumFldInfo() {
	}

	public String get_aggFunc() {
		return aggFunc;
	}

	public String get_blColumnName() {
		return blColumnName;
	}

	public String get_label() {
		return label;
	}

	// A summary of no element.
	public boolean isBlank() {
		return blColumnName == null;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperty(String string, Object object) {
		properties.put(string, object);
	}

	public void setUseType(int i) {
		useType = i;
	}

	public void set_aggFunc(String string) {
		aggFunc = string;
	}

	public void set_blColumnName(String string) {
		blColumnName = string;
	}

	public void set_breakBy(int i) {
		breakBy = i;
	}

	public void set_function(int i) {
		function = i;
	}

	public void set_isX(boolean b) {
		isX = b;
	}

	public void set_label(String string) {
		label = string;
	}

	public void set_refer(int i) {
		refer = i;
	}

	public void set_referIndex(int i) {
		referIndex = i;
	}

	public void set_type(int i) {
		type = i;
	}
}
