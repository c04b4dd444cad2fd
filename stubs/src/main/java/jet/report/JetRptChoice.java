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

	// A name of the list gives its index; a name not in the list (e.g. "Custom size" for a paper)
	// leaves the value as it is.
	protected Object fromText(String text) {
		int i = names.indexOf(text);
		if (i >= 0)
			return Integer.valueOf(i);
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return value;
		}
	}

	// The name of the value (its text form), else the value.
	public String toString() {
		int i = intValue();
		return i >= 0 && i < names.size() ? (String) names.get(i) : super.toString();
	}
}
