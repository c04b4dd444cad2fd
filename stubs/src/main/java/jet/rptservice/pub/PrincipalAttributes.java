// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import jet.controls.JetObject;

public class PrincipalAttributes {

	public PrincipalAttributes() {
	}

	public PrincipalAttributes(JetObject jetObject) {
	}

	public JROAttributes getAttributes() {
		return null;
	}

	public Object getPrincipal() {
		return null;
	}

	public void setDiskPath(Object object) {
	}

	public void setServerPath(Object object) {
	}
}
