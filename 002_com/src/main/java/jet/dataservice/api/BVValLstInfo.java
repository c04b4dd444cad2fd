// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api;

public class BVValLstInfo {

	public BVValLstInfo() {
	}

	public BVValLstInfo(String[] strings, int[] is) {
	}
}
