// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.service;

public class DataSetActionResult {

	public DataSetActionResult() {
	}

	public DataSetActionResult(String string, int i, int i2) {
	}

	public void setIsRefreshData(boolean b) {
	}
}
