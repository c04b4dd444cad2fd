// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.TableInfo;

public class TableInfoImpl implements TableInfo {

	public TableInfoImpl() {
	}

	public void setCurGroupLevel(int i) {
	}

	public void setCurGroupPos(int i) {
	}

	public void setCureRecordPos(int i) {
	}

	public void setExpandable(boolean b) {
	}

	public void setGroupCount(int i) {
	}

	public void setGroupModel(WGroupModelImpl wGroupModelImpl) {
	}

	public void setHasDetail(boolean b) {
	}

	public void setLowestGroupLevel(int i) {
	}

	public void setRecordCnt(int i) {
	}
}
