// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.universe.businesslogic.impl.HierarchyContainerImpl;
import jet.universe.businesslogic.impl.Prefilter;

/**
 * Each default returns null, and isSimilar false, even for identical arguments.
 */
public interface JBusinessLogic extends DataElementInfo {


	public default FilterInfo addPrefilter(Prefilter prefilter) {
		return null;
	}

	public default Object copy() {
		return null;
	}

	public default Object get(String string) {
		return null;
	}

	public default HierarchyContainerImpl getHierarchyContainer() {
		return null;
	}

	public default FilterInfo[] getPrefilterInfo() {
		return null;
	}

	public default jet.controls.JetObject getQuery() {
		return null;
	}

	public default boolean isSimilar(JBusinessLogic jBusinessLogic) {
		return false;
	}
}
