// Stand-in for a class of the missing report engine, written from its callers.
// Scales a layout grid and its cells by the given factors.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;

public class ResizeTabulaBuilder {

	private JetRptObject tabular;

	private double sx, sy;

	public ResizeTabulaBuilder() {
	}

	public ResizeTabulaBuilder(JetRptReport jetRptReport, JetObject jetObject, int i, double d, double d2, boolean b) {
		tabular = (JetRptObject) jetObject;
		sx = d;
		sy = d2;
	}

	public Action build() {
		return () -> {
			ResizeObjectsActionBuilder.scale(tabular, sx, sy, false);
			for (Object c : tabular.getChildren())
				ResizeObjectsActionBuilder.scale((JetRptObject) c, sx, sy, true);
			return Collections.singletonList(tabular);
		};
	}
}
