// Stand-in for a class of the missing report engine, written from its callers.
// A new page header (type 16) or page footer (type 17) band.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.reportLogic.action.Action;

public class CreateOtherObjectActionBuilder {

	private int type;

	public CreateOtherObjectActionBuilder() {
	}

	public CreateOtherObjectActionBuilder(int i) {
		type = i;
	}

	public Action build() {
		return () -> {
			if (type != 16 && type != 17)
				throw new IllegalArgumentException("Unknown object type " + type);
			return Collections.singletonList(type == 16 ? new JetRptPageHeaderPanel() : new JetRptPageFooterPanel());
		};
	}
}
