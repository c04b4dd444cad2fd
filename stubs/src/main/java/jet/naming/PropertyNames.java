// Stand-in for a class of the missing report engine, written from its callers.
package jet.naming;

public class PropertyNames {

	public static Object AnchorDispValue;

	public static Object Background;

	public static Object BorderColor;

	public static Object ExportToCSV;

	public static Object ExportToXLS;

	public static Object Format;

	public static Object HorizontalAlignment;

	public static Object Invisible;

	public static Object RecordLocation;

	public static Object SelectStartPosition;

	public static Object SuppressEmpty;

	public static Object Suppressed;

	public static Object SuppressedIfNoRecords;

	public static Object TOCAnchor;

	public static Object VerticalAlignment;

	public static Object Width;

	public PropertyNames() {
	}

	public static <R> R getDefinitionName(Object object) {
		return null;
	}
}
