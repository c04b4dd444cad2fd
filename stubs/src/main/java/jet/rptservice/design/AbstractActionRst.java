// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import java.util.ArrayList;
import java.util.List;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReportSet;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;

// What an action did to the components of one report view: each changed component with its parent,
// operation (1 insert, 2 remove, 3 change, 4 data) and level.
public class AbstractActionRst {

	private String rpt, view;

	private final List<StructureCompRst> comps = new ArrayList<StructureCompRst>();

	public AbstractActionRst() {
	}

	public AbstractActionRst(String rptName, String viewName) {
		rpt = rptName;
		view = viewName;
	}

	public AbstractActionRst add(String name, String parent, int op, int level) {
		comps.add(new StructureCompRst(name, parent, op, level, false, false, false));
		return this;
	}

	public ReportSetActionResult getReportSetActionResult() {
		return new ReportSetActionResult();
	}

	public StructureRptSetRst getStructureRptSetRst(JetRptReportSet jetRptReportSet, SReportViewCenter sReportViewCenter) {
		return new StructureRptSetRst(null, new StructureRptRst[] { new StructureRptRst(rpt, view, comps.toArray(new StructureCompRst[0])) });
	}
}
