// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

public class DataDescription {

	public DataDescription() {
	}

	public static DataDescription create(Object object) {
		return null;
	}

	public static DataDescription create(String string, String string2, String string3, String string4) {
		return null;
	}
}
