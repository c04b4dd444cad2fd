// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class NLSBundleInfo {

	public NLSBundleInfo() {
	}

	public boolean getIsEmptyBundle() {
		return false;
	}
}
