// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

public class RangGroupBreaker {

	public RangGroupBreaker() {
	}

	public RangGroupBreaker(GroupModel groupModel) {
	}

	public static int getOperatorByName(String string) {
		return 0;
	}

	public void setProperties(int[] is, String[] strings, String[][] strings2) {
	}
}
