// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class ColumnableMapping {

	public ColumnableMapping() {
	}

	public static String getBLColumnNameByColumnName(JetObject jetObject, String string) {
		return null;
	}

	public static String getColumnNameByBLColumnName(JetObject jetObject, String string) {
		return null;
	}
}
