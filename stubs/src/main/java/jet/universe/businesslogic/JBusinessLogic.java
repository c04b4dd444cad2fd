// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.universe.businesslogic.impl.HierarchyContainerImpl;
import jet.universe.businesslogic.impl.Prefilter;

public class JBusinessLogic extends DataElementInfo {

	public JBusinessLogic() {
	}

	public FilterInfo addPrefilter(Prefilter prefilter) {
		return null;
	}

	public Object copy() {
		return null;
	}

	public Object get(String string) {
		return null;
	}

	public HierarchyContainerImpl getHierarchyContainer() {
		return null;
	}

	public FilterInfo[] getPrefilterInfo() {
		return null;
	}

	public jet.controls.JetObject getQuery() {
		return null;
	}

	public boolean isSimilar(JBusinessLogic jBusinessLogic) {
		return false;
	}
}
