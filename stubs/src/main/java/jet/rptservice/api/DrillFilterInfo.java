// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

// The drill filters in force on a data container: each keeps its rows whose resource equals the value.
public class DrillFilterInfo {

	private static final Map<Object, DrillFilterInfo> OF = new WeakHashMap<Object, DrillFilterInfo>();

	private final List<IDrillFilter> filters = new ArrayList<IDrillFilter>();

	public DrillFilterInfo() {
	}

	public static synchronized DrillFilterInfo of(Object container) {
		return OF.computeIfAbsent(container, k -> new DrillFilterInfo());
	}

	public IDrillFilter[] getDrillFilters() {
		return filters.toArray(new IDrillFilter[0]);
	}

	public List<IDrillFilter> getFilters() {
		return filters;
	}
}
