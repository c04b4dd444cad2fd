// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public interface FlyResourceScope {

	default String getBLName() {
		return null;
	}

	default String getKeyword() {
		return null;
	}

	default String getReportName() {
		return null;
	}

	default int getResourceType() {
		return 0;
	}
}
