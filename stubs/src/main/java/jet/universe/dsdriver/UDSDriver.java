// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.dsdriver;

public class UDSDriver {

	public UDSDriver() {
	}

	public UDSDriver(String string) {
	}

	public String getClassName() {
		return null;
	}

	public String[] getParams() {
		return null;
	}

	public boolean isDefaultDriver() {
		return false;
	}
}
