// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.api;

import com.mirevo.web.modules.designer.DataSource;

public class ReportPanel {

	public ReportPanel() {
	}

	public DataSource getDataSource(Object object) {
		return null;
	}
}
