// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class RuntimeInfo {

	public RuntimeInfo() {
	}

	public Object getExportStyleGroup() {
		return null;
	}

	public Object isHighPrecision() {
		return null;
	}

	public void setExportStyleGroup(String string) {
	}

	public void setHighPrecision(Object object) {
	}
}
