// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import jet.rptservice.design.AbstractActionRst;

public class SActionRst extends AbstractActionRst {

	public SActionRst() {
	}

	public SActionRst(String rptName, String viewName) {
		super(rptName, viewName);
	}
}
