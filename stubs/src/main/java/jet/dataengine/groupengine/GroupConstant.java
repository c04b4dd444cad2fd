// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

public class GroupConstant {

	public GroupConstant() {
	}

	// The sort order of its name: 0 ascending, 1 descending, 3 the original order.
	public static int getOrderForString(String string) {
		return "ASCENDING".equalsIgnoreCase(string) ? 0 : "DESCENDING".equalsIgnoreCase(string) ? 1 : 3;
	}
}
