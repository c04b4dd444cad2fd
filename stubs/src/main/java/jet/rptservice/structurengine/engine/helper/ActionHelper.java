// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jet.rptservice.design.StructureCompRst;
import jet.rptservice.design.StructureRptRst;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.structurengine.engine.SRptSetEngine;
import jet.rptservice.structurengine.engine.SReportViewEngine;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;

// Refreshes: a data container's rows are fetched from its data set on each request, so a refresh
// answers the data containers whose data are to be shown again (operation 3 change, level 63 data).
public class ActionHelper {

	private SRptSetEngine engine;

	public ActionHelper() {
	}

	public ActionHelper(SRptSetEngine sRptSetEngine) {
		engine = sRptSetEngine;
	}

	// A report opened by a link shows new values of the clicked row: its data containers show their data again.
	public StructureRptSetRst changeLinkReportValues(String string, String string2, String[] strings) {
		SReportViewCenter c = engine.getReportViewEngine(string, string2).getReportViewCenter();
		return refreshDataContainerData(string, string2, c.getAllDataContainerNames(), 0);
	}

	public StructureRptSetRst changeParameters(String[] strings) {
		return refresh();
	}

	public void fillRefComponent(StructureRptSetRst structureRptSetRst) {
	}

	public StructureRptSetRst refresh() {
		List<StructureRptRst> rpts = new ArrayList<StructureRptRst>();
		for (SReportViewEngine v : engine.getAllReportViewEngines()) {
			SReportViewCenter c = v.getReportViewCenter();
			rpts.add(changed(c.getRptName(), c.getViewName(), c.getAllDataContainerNames()));
		}
		return new StructureRptSetRst(null, rpts.toArray(new StructureRptRst[0]));
	}

	public StructureRptSetRst refresh(String string, String string2, String string3) {
		List<StructureRptRst> rpts = new ArrayList<StructureRptRst>();
		for (SReportViewEngine v : engine.getAllReportViewEngines()) {
			SReportViewCenter c = v.getReportViewCenter();
			rpts.add(changed(c.getRptName(), c.getViewName(), (String[]) v.getDCNames(string, string2, string3).toArray(new String[0])));
		}
		return new StructureRptSetRst(null, rpts.toArray(new StructureRptRst[0]));
	}

	public StructureRptSetRst refreshDataContainerData(String string, String string2, String[] strings, int i) {
		return new StructureRptSetRst(null, new StructureRptRst[] { changed(string, string2, strings) });
	}

	private static StructureRptRst changed(String rpt, String view, String[] dcs) {
		List<StructureCompRst> comps = new ArrayList<StructureCompRst>();
		for (String dc : Arrays.asList(dcs))
			comps.add(new StructureCompRst(dc, null, 3, 63, false, false, false));
		return new StructureRptRst(rpt, view, comps.toArray(new StructureCompRst[0]));
	}
}
