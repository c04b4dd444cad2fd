// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package chart.properties;

public class ColorBySummaryProperty {

	public ColorBySummaryProperty() {
	}

	public String getSummaryName() {
		return null;
	}

	public void setSummaryName(String string) {
	}
}
