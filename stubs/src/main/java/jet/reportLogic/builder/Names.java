// Stand-in for a part of the missing report engine: the naming of report objects. An object put into a
// report gets a name unique in its report set (or report): a prefix for its kind and the first free
// number, e.g. Tabular1, Table2; the cells of a grid are named <grid>@TCell<n>.
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.Map;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptObject;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

final class Names {

	private Names() {
	}

	// Names o and its subtree; scope is the report (or report set) the names must be unique in.
	static void name(JetRptObject scope, JetRptObject o) {
		if (o.getInstNameDirectly() == null)
			o.setInstName(free(scope, prefix(o)));
		if (o instanceof JetRptTabular) {
			int n = 0;
			for (Object c : o.getChildren())
				if (((JetRptObject) c).getInstNameDirectly() == null)
					((JetRptObject) c).setInstName(o.getInstNameDirectly() + "@TCell" + (++n));
		}
		for (Object c : o.getChildren())
			name(scope, (JetRptObject) c);
	}

	// The report set of a report when it has one, else the report.
	static JetRptObject scope(JetRptReport report) {
		return report.getReportset() != null ? report.getReportset() : report;
	}

	private static String free(JetRptObject scope, String prefix) {
		for (int i = 1;; i++) {
			String name = prefix + i;
			Object found = scope instanceof JetRptReportSet ? ((JetRptReportSet) scope).nameToObject((Object) name) : scope.nameToObject(name);
			if (found == null)
				return name;
		}
	}

	private static String prefix(JetRptObject o) {
		String n = o.getClass().getSimpleName();
		switch (n) {
		case "JetRptNewTable":
			return "Table";
		case "JetRptChartPlatform":
			return "Chart";
		case "JetRptTextField":
		case "JetRptTitleTextField":
			return "Label";
		case "JetRptDBField":
			return "DBField";
		default:
			return n.startsWith("JetRpt") ? n.substring(6) : n;
		}
	}

	// Sets the properties given by name (values as text or objects) that the object has.
	static void apply(JetObject o, Map props) {
		Hashtable own = o.getProperties();
		for (Object e : props.entrySet()) {
			Map.Entry p = (Map.Entry) e;
			JetProperty prop = (JetProperty) own.get(p.getKey());
			if (prop != null && p.getValue() != null)
				prop.set(p.getValue());
		}
	}
}
