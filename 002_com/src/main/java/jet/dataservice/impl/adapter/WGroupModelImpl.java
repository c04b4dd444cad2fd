// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Properties;
import jet.dataservice.api.adapter.WMetaData;

public class WGroupModelImpl {

	public WGroupModelImpl() {
	}

	public int getGroupLevel() {
		return 0;
	}

	public Object getNext() {
		return null;
	}

	public void setAttributes(Properties properties) {
	}

	public void setDetailMetaDatas(List list) {
	}

	public void setExistedDetailInfoInFooter(boolean b) {
	}

	public void setExistedDetailInfoInHeader(boolean b) {
	}

	public void setGroupLevel(int i) {
	}

	public void setGroupLowestLevelInFooter(int i) {
	}

	public void setGroupLowestLevelInHeader(int i) {
	}

	public void setGroupMetaData(WMetaData wMetaData) {
	}

	public void setGroupMetaDatas(List list) {
	}

	public void setNext(WGroupModelImpl wGroupModelImpl) {
	}

	public void setPrev(WGroupModelImpl wGroupModelImpl) {
	}
}
