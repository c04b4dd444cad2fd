// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine.helper;

import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.structurengine.engine.SRptSetEngine;

public class ActionHelper {

	public ActionHelper() {
	}

	public ActionHelper(SRptSetEngine sRptSetEngine) {
	}

	public StructureRptSetRst changeLinkReportValues(String string, String string2, String[] strings) {
		return null;
	}

	public StructureRptSetRst changeParameters(String[] strings) {
		return null;
	}

	public void fillRefComponent(StructureRptSetRst structureRptSetRst) {
	}

	public StructureRptSetRst refresh() {
		return null;
	}

	public StructureRptSetRst refresh(String string, String string2, String string3) {
		return null;
	}

	public StructureRptSetRst refreshDataContainerData(String string, String string2, String[] strings, int i) {
		return null;
	}
}
