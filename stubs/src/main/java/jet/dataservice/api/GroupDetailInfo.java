// Stand-in for a class of the missing report engine (its data service API), written from its callers.
// A piece of a data container's group query: each path picks, level by level, a group of its rows.
package jet.dataservice.api;

public class GroupDetailInfo extends GoDetailInfo {

	private int queryId;

	private int[][] paths;

	public GroupDetailInfo(int i, int[][] is, boolean b) {
		queryId = i;
		paths = is;
	}

	public int getQueryId() {
		return queryId;
	}

	public int[][] getPaths() {
		return paths;
	}
}
