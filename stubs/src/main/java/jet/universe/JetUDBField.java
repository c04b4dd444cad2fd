// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

public interface JetUDBField {

	default JetUConnection getConnection() {
		return null;
	}

	default String getFldName() {
		return null;
	}

	default int getSqlType() {
		return 0;
	}

	default JetUTableView getTable() {
		return null;
	}

	default String getTableName() {
		return null;
	}
}
