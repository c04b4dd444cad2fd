// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

public class NormalGroupBreaker {

	public NormalGroupBreaker() {
	}

	public NormalGroupBreaker(GroupModel groupModel) {
	}
}
