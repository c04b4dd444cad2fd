// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls.meta;

import jet.util.nls.NLSApplyParam;

public class MetaNLSKit {

	public MetaNLSKit() {
	}

	public static <R> R getMetaDataNLS(Object object, Object object2) {
		return null;
	}

	public static boolean isEmptyMetaDataNLS(NLSApplyParam nLSApplyParam) {
		return false;
	}
}
