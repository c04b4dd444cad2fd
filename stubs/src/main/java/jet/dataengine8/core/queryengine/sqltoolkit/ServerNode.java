// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.dataengine8.core.queryengine.sqltoolkit;

public class ServerNode {

	public ServerNode() {
	}

	public String getConditionString() {
		return null;
	}
}
