// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.universe.businesslogic.HierarchyInfo;

public class HierarchyContainerImpl {

	public HierarchyContainerImpl() {
	}

	public void addHierarchy(Hierarchy hierarchy) {
	}

	public HierarchyInfo[] getAllHierarchies() {
		return null;
	}

	public HierarchyInfo[] getHierarchies(String string) {
		return null;
	}
}
