// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public interface ParaInterface {

	default int getRadix() {
		return 0;
	}

	default int getSQLType() {
		return 0;
	}
}
