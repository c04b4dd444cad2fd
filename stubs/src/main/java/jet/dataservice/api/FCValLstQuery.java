// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

public class FCValLstQuery {

	public static int ALLVALUE;

	public FCValLstQuery() {
	}

	public FCValLstQuery(JFilterCtrlInfo[] jFilterCtrlInfos, String string, boolean b, boolean b2, int i) {
	}
}
