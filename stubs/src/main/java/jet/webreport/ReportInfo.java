// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Collection;

public interface ReportInfo {

	String getReportName();

	String getCatalogName();

	Collection getAllReportSheetInfos();
}
