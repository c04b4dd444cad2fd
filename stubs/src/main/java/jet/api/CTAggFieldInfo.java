// Stand-in for a class of the missing report engine, written from its callers.
// A summary of a crosstab: its instance name, the field it summarises (mapping, or the business-logic
// name), its aggregate type (an index into typeName, the function names by type code) and where it
// goes (index).
package jet.api;

public class CTAggFieldInfo {

	public static String[] typeName = { "error", "Count", "Sum", "Minimum", "Maximum", "DistinctCount", "Average", "error", "PopulationStdDev",
			"PopulationVariance", "StdDev", "Variance" };

	public int index;

	public String mapping;

	public String name;

	public int type;

	String blName;

	public CTAggFieldInfo() {
	}

	public CTAggFieldInfo(String string, String string2, int i, int i2, String string3) {
		name = string;
		mapping = string2;
		type = i;
		index = i2;
	}

	public void setAggregationType(int i) {
		type = i;
	}

	public void setBlName(String string) {
		blName = string;
	}
}
