// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.exportInfo;

import java.util.Hashtable;

public interface ChartExportInfo {

	default void setChartExportTimeInfo(Hashtable hashtable) {
	}
}
