// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public interface IDrillFilter {

	default String getResourceName() {
		return null;
	}

	default String getValue() {
		return null;
	}
}
