// Stand-in for a class of the missing report engine, written from its callers.
package chart.properties;

public class ChartPlatformProperties {

	public ChartPlatformProperties() {
	}

	public ColorBySummaryProperty getColorBySummaryProperty() {
		return null;
	}

	public SizeBySummaryProperty getSizeBySummaryProperty() {
		return null;
	}
}
