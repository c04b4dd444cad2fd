// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import toolkit.db.DbTools;

public class MappingFieldContainer {

	public MappingFieldContainer() {
	}

	public DbTools getDbFieldNames() {
		return null;
	}

	public DbTools getFormulaNames(int i) {
		return null;
	}
}
