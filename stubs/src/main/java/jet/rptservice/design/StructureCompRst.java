// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.rptservice.api.SComponentActionResult;

public class StructureCompRst extends SComponentActionResult {

	public StructureCompRst() {
	}

	public StructureCompRst(Object object, Object object2, int i, int i2, boolean b, boolean b2, boolean b3) {
		name = (String) object;
		parent = (String) object2;
		op = i;
		level = i2;
	}
}
