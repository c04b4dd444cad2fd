/*
 * Lets the server side append sub groups one at a time to an inherited group.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;

import jet.dataservice.api.adapter.WGroup;

/**
 * A group as the server side builds it, sub group by sub group.
 */
public class WGroupImpl extends com.mirevo.web.modules.component.client.data.WGroupImpl {

	public void addSubGroup(WGroup group) {
		// Creates the list on first use, so adding to a group with no list yet still works. Later
		// calls append in order.
		if (getSubGroups() == null)
			setSubGroups(new ArrayList());
		getSubGroups().add(group);
	}
}
