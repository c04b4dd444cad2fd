// Stand-in for a class of the missing report engine, written from its callers.
// A new content page: the first paper type, portrait, half-inch margins.
package jet.reportLogic.builder;

import com.mirevo.web.beans.PageTypes;

import guitools.toolkit.Unit;

import java.util.Collections;

import jet.report.JetRptPagePanel;
import jet.reportLogic.action.Action;

public class CreatePagePanelActionBuilder {

	public CreatePagePanelActionBuilder() {
	}

	public CreatePagePanelActionBuilder(boolean b, boolean b2) {
	}

	public Action build() {
		return () -> {
			JetRptPagePanel panel = new JetRptPagePanel();
			PageTypes.Type paper = PageTypes.getPrintPageType(panel.pageType.intValue());
			panel.width.setUnitValue(Unit.convertInchToUnit(paper.width()));
			panel.height.setUnitValue(Unit.convertInchToUnit(paper.height()));
			int margin = Unit.convertInchToUnit(0.5);
			panel.topmargin.setUnitValue(margin);
			panel.bottommargin.setUnitValue(margin);
			panel.leftmargin.setUnitValue(margin);
			panel.rightmargin.setUnitValue(margin);
			return Collections.singletonList(panel);
		};
	}
}
