// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.dataengine.api.query.DatabaseMetadataInfo;

public interface IRuntimeQueryInfoProvider {

	default DatabaseMetadataInfo getDatabaseMetadataInfo(String string, String string2) {
		return null;
	}

	default IDynamicConnectionInfo getDynamicConnectionInfo(String string, String string2) {
		return null;
	}

	default IDynamicQueryInfo getDynamicQueryInfo(String string, String string2) {
		return null;
	}
}
