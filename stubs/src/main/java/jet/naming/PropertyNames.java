// Stand-in for a class of the missing report engine, written from its callers.
package jet.naming;

// Property ids; a property is identified by its name.
public class PropertyNames {

	public static Object AnchorDispValue = "AnchorDispValue";

	public static Object Background = "Background";

	public static Object BorderColor = "BorderColor";

	public static Object ExportToCSV = "ExportToCSV";

	public static Object ExportToXLS = "ExportToXLS";

	public static Object Format = "Format";

	public static Object HorizontalAlignment = "HorizontalAlignment";

	public static Object Invisible = "Invisible";

	public static Object RecordLocation = "RecordLocation";

	public static Object SelectStartPosition = "SelectStartPosition";

	public static Object SuppressEmpty = "SuppressEmpty";

	public static Object Suppressed = "Suppressed";

	public static Object SuppressedIfNoRecords = "SuppressedIfNoRecords";

	public static Object TOCAnchor = "TOCAnchor";

	public static Object VerticalAlignment = "VerticalAlignment";

	public static Object Width = "Width";

	public PropertyNames() {
	}

	public static <R> R getDefinitionName(Object object) {
		return (R) object;
	}
}
