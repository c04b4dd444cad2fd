// Stand-in for a class of the missing report engine, written from its callers.
// Scales the size of objects by the given factors.
package jet.reportLogic.builder;

import java.util.List;

import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;

public class ResizeObjectsActionBuilder {

	private List objects;

	private double sx, sy;

	public ResizeObjectsActionBuilder() {
	}

	public ResizeObjectsActionBuilder(JetRptReport jetRptReport, List list, int i, double d, double d2) {
		objects = list;
		sx = d;
		sy = d2;
	}

	public Action build() {
		return () -> {
			for (Object o : objects)
				scale((JetRptObject) o, sx, sy, false);
			return objects;
		};
	}

	// The size, and the place too when place is set, times the factors.
	static void scale(JetRptObject o, double sx, double sy, boolean place) {
		o.width.setUnitValue((int) (o.width.getUnit() * sx));
		o.height.setUnitValue((int) (o.height.getUnit() * sy));
		if (place) {
			o.x.setUnitValue((int) (o.x.getUnit() * sx));
			o.y.setUnitValue((int) (o.y.getUnit() * sy));
		}
	}
}
