// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

public interface ActionEnv {

	default String getActiveSheetID() {
		return null;
	}

	default String getChannelID() {
		return null;
	}

	default Object getObject(String string) {
		return null;
	}

	default String getReportID() {
		return null;
	}
}
