package jet.dataservice.api.adapter;

import jet.dataengine.api.Group;

/**
 * A data fragment that also exposes the group it was built from.
 */
public interface NewMapDataModel extends DataFragment {
	/*
	 * Get the group of this DataFragment 
	 */
	public Group getGroup();
}
