// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

public class StructureRptRst {

	public StructureRptRst() {
	}

	public StructureRptRst(String string, String string2, StructureCompRst[] structureCompRsts) {
	}
}
