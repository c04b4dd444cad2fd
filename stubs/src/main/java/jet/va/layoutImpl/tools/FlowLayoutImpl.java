// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.tools;

import jet.va.layout.tools.FlowLayout;

public class FlowLayoutImpl extends FlowLayout {

	public FlowLayoutImpl() {
	}

	public FlowLayoutImpl(int i, int i2) {
	}
}
