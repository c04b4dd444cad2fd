// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class RuntimeInfo {

	// How an engine runs: the style group of exports and whether numbers keep high precision.
	private Object styleGroup, highPrecision;

	public RuntimeInfo() {
	}

	public Object getExportStyleGroup() {
		return styleGroup;
	}

	public Object isHighPrecision() {
		return highPrecision;
	}

	public void setExportStyleGroup(String string) {
		styleGroup = string;
	}

	public void setHighPrecision(Object object) {
		highPrecision = object;
	}
}
