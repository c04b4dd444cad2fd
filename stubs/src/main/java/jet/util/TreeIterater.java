// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import jet.controls.JetObject;

public class TreeIterater {

	public TreeIterater() {
	}

	public TreeIterater(Object root, boolean b) {
	}

	public TreeIterater(JetObject jetObject, boolean b, boolean b2) {
	}

	public Object next() {
		return null;
	}

	public void skipBranch() {
	}
}
