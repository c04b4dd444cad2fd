// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public interface IDataSourceInfo {

	default String getBLName() {
		return null;
	}

	default int getDataResourceType() {
		return 0;
	}

	default String getDataSourceName() {
		return null;
	}

	default String getQueryName() {
		return null;
	}
}
