// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.HashMap;

public class MultiCompPropsParamInfo extends HashMap {

	public MultiCompPropsParamInfo() {
	}

	public void putProperty(String string, Object object) {
	}

	public void putRenderChangeByFlag(String string, int i) {
	}

	public void putRender_mark(String string, String string2) {
	}

	public void putRender_property(String string, Object object) {
	}

	public void setCompName(Object object) {
	}

	public void setRenderType(int i) {
	}
}
