// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Collection;
import java.util.Properties;

public interface ActiveReportService {

	ActionResult openReport(UserInfo userInfo, Resource resource, Properties properties);

	ReportInfo getReportInfo(String channelID);

	String getResultFilePath(String channelID);

	Collection getFilterableComponents(String channelID, String sheetID);

	Collection getSortableComponents(String channelID, String sheetID);

	Collection getDrillableComponents(String channelID, String sheetID);

	ActionResult doAction(String channelID, ActionParameter op);

	ActionResult exportSheet(String channelID, ActionParameter op);

	ActionResult saveResult(String channelID, ActionParameter op);

	Collection getColumnValues(String channelID, String reportID, String queryID, String columnName, int maxNumber, int timeout, boolean useCache);

	void closeReport(String channelID);

	void destroy();
}
