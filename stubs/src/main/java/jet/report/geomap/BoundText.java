// Stand-in for a part of the missing report engine: a text property of a geo map part that is either a text or,
// written "@<field>", bound to a field: at run time it takes that field's value in the group's first row.
package jet.report.geomap;

import jet.controls.JetString;

public class BoundText extends JetString {

	public BoundText(Object owner, String name) {
		super(owner, name);
	}

	// The field it is bound to, or null.
	public Object getRuntimeChangeBy() {
		String v = get();
		return v != null && v.startsWith("@") ? v.substring(1) : null;
	}
}
