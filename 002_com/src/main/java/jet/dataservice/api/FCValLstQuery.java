// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api;

public class FCValLstQuery {

	public static int ALLVALUE;

	public FCValLstQuery() {
	}

	public FCValLstQuery(JFilterCtrlInfo[] jFilterCtrlInfos, String string, boolean b, boolean b2, int i) {
	}
}
