// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import jet.rptservice.api.design.BrowseInfo;

public class BrowseInfoNode {

	public BrowseInfoNode() {
	}

	public BrowseInfoNode(int i, Object object, Object object2) {
	}

	public void clear() {
	}

	public Integer[] getBranchKeys() {
		return null;
	}

	public BrowseInfoNode getChild(int i, int i2) {
		return null;
	}

	public BrowseInfoNode getParent() {
		return null;
	}

	public BrowseInfo getValue() {
		return null;
	}

	public BrowseInfoNode initNodeList(int[][] is) {
		return null;
	}

	public void setGroupBy(int i, Object object) {
	}

	public void setValue(BrowseInfo browseInfo) {
	}

	public int size() {
		return 0;
	}
}
