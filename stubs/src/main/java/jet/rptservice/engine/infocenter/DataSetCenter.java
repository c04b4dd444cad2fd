// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptDataSet;

public class DataSetCenter {

	public DataSetCenter() {
	}

	public void clear() {
	}

	public String[][] getBindInfo() {
		return null;
	}

	public JetRptDataSet getDataSet() {
		return null;
	}

	public String[] getMappingNames(int i) {
		return null;
	}

	public boolean needInitCubeQuery() {
		return false;
	}

	public boolean needInitQuery() {
		return false;
	}

	public void refresh(Object object) {
	}

	public void setNeedInitCubeQuery(Object object) {
	}

	public void setNeedInitQuery(Object object) {
	}

	public void setNeedRefresh(Object object) {
	}

	public void setNeedRefreshCube(Object object) {
	}
}
