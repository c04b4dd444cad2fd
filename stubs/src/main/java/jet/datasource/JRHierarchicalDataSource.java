// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import jet.server.api.SecurityContext;
import jet.universe.engine.UFakeHDSTable;

public class JRHierarchicalDataSource {

	public JRHierarchicalDataSource() {
	}

	public JRHierarchicalDataset getHierarchicalDataset(String string) throws JRUserDataSourceException {
		return null;
	}

	public JRHierarchicalDataset getHierarchicalDataset(SecurityContext securityContext, String string) {
		return null;
	}

	public void releaseHierarchicalDataset() {
	}

	public void setUsedFields(UFakeHDSTable uFakeHDSTable) {
	}
}
