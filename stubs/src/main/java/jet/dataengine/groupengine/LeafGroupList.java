// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

public class LeafGroupList {

	public LeafGroupList() {
	}
}
