// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class UnionInfos {

	public UnionInfos() {
	}

	public void add(UnionInfo unionInfo) {
	}
}
