// Stand-in for a class of the missing report engine, written from its callers.
// Gives objects of a report a style: "None", or a style sheet's name followed by "<CSS>".
package jet.reportLogic.builder;

import java.util.Vector;

import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ApplyCSSStyleActionBuilder {

	private Vector objects;

	private String style;

	public ApplyCSSStyleActionBuilder() {
	}

	public ApplyCSSStyleActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Vector vector, String string, boolean b) {
		objects = vector;
		style = string;
	}

	public Action build() {
		return () -> {
			for (Object o : objects)
				((JetRptObject) o).styleName.set(style);
			return objects;
		};
	}
}
