// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.util;

import java.util.Hashtable;
import jet.reportset.DataSet;
import jet.rptservice.engine.JRptSetEngine;

public class GetValueTools {

	public GetValueTools() {
	}

	public static Hashtable getFormulaValueList(JRptSetEngine jRptSetEngine, DataSet dataSet, String[] strings, int i, int i2) {
		return null;
	}
}
