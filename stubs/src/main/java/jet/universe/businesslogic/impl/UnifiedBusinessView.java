// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetContainable;
import jet.universe.businesslogic.JUnifiedBusinessView;

public class UnifiedBusinessView extends JUnifiedBusinessView implements JetContainable {

	public UnifiedBusinessView() {
	}

	public String getComment() {
		return null;
	}

	public void setDisplayName(String string) {
	}

	public void setName(String string) {
	}
}
