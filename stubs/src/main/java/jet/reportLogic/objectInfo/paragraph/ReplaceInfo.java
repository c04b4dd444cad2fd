// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.paragraph;

public class ReplaceInfo extends ElementInfo {

	public ReplaceInfo() {
	}

	public ReplaceInfo(Object object) {
	}
}
