/*
 * Holds a Vector of declared columns, as given; the test passes a null UDSColumnInfo instead and
 * gets the columns back from the data source.
 */
package jet.api;

import java.util.Vector;

/**
 * The columns a user data source declares, handed to the data source info when it is inserted.
 */
public class UDSColumnInfo {
	Vector colInfo;

	public UDSColumnInfo(Vector colInfo) {
		this.colInfo = colInfo;
	}

	public Vector getColInfo() {
		return colInfo;
	}
}
