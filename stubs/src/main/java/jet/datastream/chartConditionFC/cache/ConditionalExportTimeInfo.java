// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.chartConditionFC.cache;

public class ConditionalExportTimeInfo {

	public ConditionalExportTimeInfo() {
	}
}
