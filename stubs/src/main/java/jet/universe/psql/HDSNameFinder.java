// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import jet.universe.JetUHierDataSource;

public class HDSNameFinder {

	public HDSNameFinder() {
	}

	public HDSNameFinder(JetUHierDataSource jetUHierDataSource) {
	}
}
