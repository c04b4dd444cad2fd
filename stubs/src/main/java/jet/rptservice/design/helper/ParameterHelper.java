// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.helper;

import java.util.ArrayList;
import java.util.Hashtable;
import jet.formula.ParamDesc;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;

public class ParameterHelper {

	public ParameterHelper() {
	}

	public ParameterHelper(JRptSetEngine jRptSetEngine) {
	}

	public Hashtable initParameters(ArrayList arrayList, ReportViewCenter reportViewCenter, Hashtable hashtable) {
		return null;
	}

	public ParamDesc[] relateParameters(Hashtable hashtable, Hashtable hashtable2) {
		// the new parameters and the levels they cascade from
		java.util.List<ParamDesc> related = new java.util.ArrayList<ParamDesc>();
		for (Object o : hashtable.values())
			for (ParamDesc p = (ParamDesc) o; p != null && !related.contains(p); p = p.getPreviousLevel() == null ? null : (ParamDesc) hashtable2.get(p.getPreviousLevel().toUpperCase()))
				related.add(p);
		return related.toArray(new ParamDesc[0]);
	}
}
