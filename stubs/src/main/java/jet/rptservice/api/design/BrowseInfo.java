// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.design;

import jet.connect.DbValue;

public class BrowseInfo {

	public BrowseInfo() {
	}

	public BrowseInfo(int i, String string) {
	}

	public BrowseInfo(int i, Object object, int i2, int[][] is, Object object2) {
	}

	public int getBranchIndex() {
		return 0;
	}

	public int getGroupIndex() {
		return 0;
	}

	public Object getGroupName() {
		return null;
	}

	public int[][] getGroupNodeIndex() {
		return null;
	}

	public DbValue getValue() {
		return null;
	}
}
