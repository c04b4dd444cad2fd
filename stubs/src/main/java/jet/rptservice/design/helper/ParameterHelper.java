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
		return null;
	}
}
