// Stand-in for a class of the missing report engine, written from its callers.
// A report set or catalog (the principal) with where it lives.
package jet.rptservice.pub;

import jet.controls.JetObject;

public class PrincipalAttributes {

	private JetObject principal;

	private final JROAttributes attributes = new JROAttributes();

	public PrincipalAttributes() {
	}

	public PrincipalAttributes(JetObject jetObject) {
		principal = jetObject;
	}

	public JROAttributes getAttributes() {
		return attributes;
	}

	public Object getPrincipal() {
		return principal;
	}

	public void setDiskPath(Object object) {
		attributes.setDiskPath((String) object);
	}

	public void setServerPath(Object object) {
		attributes.setServerPath((String) object);
	}
}
