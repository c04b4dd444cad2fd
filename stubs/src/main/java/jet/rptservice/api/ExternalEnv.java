// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.List;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.IncrementalInfo;
import jet.dataservice.api.JDenyListProvider;

public interface ExternalEnv {

	default JDenyListProvider getAccessDenyListProvider() {
		return null;
	}

	default List getDataContainerContext(String string, String string2) {
		return null;
	}

	default IFilterControlInfoProvider getFilterControlInfoProvider(String string) {
		return null;
	}

	default IncrementalInfo getIncrementalInfo(String string, String string2, String string3) {
		return null;
	}

	default ILinkInfoProvider getLinkInfoProvider(String string) {
		return null;
	}

	default IBooleanExpression getRuntimeOnScreenFilter(String string, String string2) {
		return null;
	}

	default void putLayoutInfo(String string, String string2, Object object) {
	}
}
