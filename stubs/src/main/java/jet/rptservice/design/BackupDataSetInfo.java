// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.rptservice.engine.infocenter.DataSetCenter;

public class BackupDataSetInfo {

	public BackupDataSetInfo() {
	}

	public BackupDataSetInfo(DataSetCenter dataSetCenter) {
	}

	public Object needInitCubeQuery() {
		return null;
	}

	public Object needInitRawQuery() {
		return null;
	}

	public Object needRefresh() {
		return null;
	}

	public Object needRefreshCube() {
		return null;
	}
}
