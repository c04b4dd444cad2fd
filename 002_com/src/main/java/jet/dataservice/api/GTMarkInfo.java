// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api;

public class GTMarkInfo {

	public GTMarkInfo() {
	}

	public GTMarkInfo(boolean b, int i, int i2, int i3) {
	}
}
