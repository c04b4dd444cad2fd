// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource.hds;

import jet.xml.model.ElementNode;

public class HDSElementNode extends ElementNode {

	public HDSElementNode() {
	}

	public HDSElementNode(String string) {
	}
}
