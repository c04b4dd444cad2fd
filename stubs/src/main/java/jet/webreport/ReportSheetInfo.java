// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

public interface ReportSheetInfo {

	String getReportSheetID();

	int getReportSheetStatus();
}
