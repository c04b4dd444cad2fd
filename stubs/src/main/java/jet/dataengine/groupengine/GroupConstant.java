// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

public class GroupConstant {

	public GroupConstant() {
	}

	public static int getOrderForString(String string) {
		return 0;
	}
}
