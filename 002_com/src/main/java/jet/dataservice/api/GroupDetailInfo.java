// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api;

public class GroupDetailInfo extends GoDetailInfo {

	public GroupDetailInfo() {
	}

	public GroupDetailInfo(int i, int[][] is, boolean b) {
	}
}
