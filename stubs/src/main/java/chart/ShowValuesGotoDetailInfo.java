// Stand-in for a class of the missing report engine, written from its callers.
package chart;

import java.util.Collection;
import java.util.List;

public class ShowValuesGotoDetailInfo {

	public ShowValuesGotoDetailInfo() {
	}

	public ShowValuesGotoDetailInfo(List list, int i, String string) {
	}

	public String getCustomizedFrame() {
		return null;
	}

	public Collection getFieldsName() {
		return null;
	}

	public int getTarget() {
		return 0;
	}
}
