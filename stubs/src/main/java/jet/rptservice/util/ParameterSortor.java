// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Map;

public class ParameterSortor {

	public ParameterSortor() {
	}

	public ParameterSortor(String[] strings, Map map) {
	}

	public String[] sort() {
		return null;
	}
}
