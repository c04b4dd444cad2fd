// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Hashtable;
import jet.rptservice.engine.JRptSetEngine;

public class ConstFmlExecInfoProviderFactory {

	public ConstFmlExecInfoProviderFactory() {
	}

	public static Object createProvider(JRptSetEngine jRptSetEngine, String[] strings, String[] strings2, Hashtable hashtable) {
		return null;
	}
}
