// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jet.formula.ParamDesc;

// Orders parameters (keys of their descriptors) so that a cascading parameter comes after its previous level.
public class ParameterSortor {

	private String[] keys = new String[0];

	private Map map;

	public ParameterSortor() {
	}

	public ParameterSortor(String[] strings, Map map) {
		keys = strings;
		this.map = map;
	}

	public String[] sort() {
		List<String> out = new ArrayList<String>();
		for (String k : keys)
			add(k, out);
		return out.toArray(new String[0]);
	}

	private void add(String key, List<String> out) {
		ParamDesc d = (ParamDesc) map.get(key);
		if (d == null || out.contains(key))
			return;
		String prev = d.getPreviousLevel();
		if (prev != null && !out.contains(prev.toUpperCase()) && !prev.equalsIgnoreCase(key))
			add(prev.toUpperCase(), out);
		out.add(key);
	}
}
