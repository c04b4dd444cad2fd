// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.sqltoolkit;

public class CritNode {

	public CritNode() {
	}

	public ServerNode getServerNode() {
		return null;
	}
}
