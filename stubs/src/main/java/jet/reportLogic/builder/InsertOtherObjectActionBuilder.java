// Stand-in for a class of the missing report engine, written from its callers.
// Puts objects into a container of a report at an index (a negative index appends) and a place, and
// names them.
package jet.reportLogic.builder;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class InsertOtherObjectActionBuilder {

	private JetRptReport report;

	private JetRptObject parent;

	private List objects;

	private int index, x, y;

	public InsertOtherObjectActionBuilder() {
	}

	public InsertOtherObjectActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, JetRptObject jetRptObject, Vector vector, int i, int i2, int i3, boolean b, boolean b2, boolean b3) {
		report = jetRptReport;
		parent = jetRptObject;
		objects = vector;
		index = i;
		x = i2;
		y = i3;
	}

	public InsertOtherObjectActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Object object, JetObject jetObject, int i, int i2, int i3) {
		this(jetUUniverse, jetRptReport, (JetRptObject) object, new Vector(Collections.singletonList(jetObject)), i, i2, i3, false, false, false);
	}

	public Action build() {
		return () -> {
			int at = index;
			for (Object o : objects) {
				JetRptObject obj = (JetRptObject) o;
				parent.add(obj, at);
				if (at >= 0)
					at++;
				obj.x.setUnitValue(x);
				obj.y.setUnitValue(y);
				Names.name(Names.scope(report), obj);
			}
			return objects;
		};
	}
}
