// Stand-in for a part of the missing report engine: an enumerated property of a report object
// whose value may be given by its name (e.g. "absolute", "Landscape"); it holds the index.
package jet.report;

import java.util.Arrays;
import java.util.List;

import jet.controls.JetEnumeration;

public class JetRptChoice extends JetEnumeration {

	private final List names;

	public JetRptChoice(Object owner, String name, String[] names, int value) {
		super(owner, name, 0);
		this.names = Arrays.asList(names);
		set(Integer.valueOf(value));
	}

	public void set(Object value) {
		int i = names.indexOf(value);
		super.set(i >= 0 ? Integer.valueOf(i) : value);
	}

	public String getName() {
		int i = intValue();
		return i >= 0 && i < names.size() ? (String) names.get(i) : null;
	}
}
