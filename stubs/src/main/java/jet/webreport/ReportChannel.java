// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Collection;

public interface ReportChannel {

	default void close() {
	}

	default ActionResult doAction(ActionParameter actionParameter) {
		return null;
	}

	default ActionResult exportSheet(ActionParameter actionParameter) {
		return null;
	}

	default ReportChannelInfo getChannelInfo() {
		return null;
	}

	default Collection getColumnValues(String string, String string2, String string3, int i, int i2, boolean b) {
		return null;
	}

	default Collection getDrillableComponents(String string) {
		return null;
	}

	default Collection getFilterableComponents(String string) {
		return null;
	}

	default int getPageIndex() {
		return 0;
	}

	default int getPagesNumber() {
		return 0;
	}

	default ReportInfo getReportInfo() {
		return null;
	}

	default String getResultFilePath() {
		return null;
	}

	default Collection getSortableComponents(String string) {
		return null;
	}

	default boolean isDerivative() {
		return false;
	}

	default ActionResult refresh() {
		return null;
	}

	default ActionResult saveResult(ActionParameter actionParameter) {
		return null;
	}

	default void setPageIndex(int i) {
	}
}
