// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Map;

public class ParamFormInfo {

	public ParamFormInfo() {
	}

	public ParamFormInfo(Map map, Map map2, List list) {
	}

	public ParamFormInfo(List list, Map map, Map map2, Map map3, List list2) {
	}

	public void setProperty(String string, String string2) {
	}

	public void setSubmitButton(DisplayFieldInfo displayFieldInfo) {
	}
}
