// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class DesignerUserInfo {

	public Object key;

	public Object uid;

	public DesignerUserInfo() {
	}

	public DesignerUserInfo(String string, Object object) {
	}
}
