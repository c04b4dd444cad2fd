/*
 * Holds a Group reference that is set once in the constructor and returned unchanged by getGroup;
 * no records are copied.
 */
package jet.dataservice.impl.adapter;

import jet.dataengine.api.Group;
import jet.dataservice.api.adapter.NewMapDataModel;

public class NewMapDataModelImpl implements NewMapDataModel
{

	private static final long serialVersionUID = 4604461668346354362L;
	
	private Group group;
	
	public NewMapDataModelImpl(Group group)
	{
		this.group = group;
	}
	public Group getGroup()
	{
		return group;
	}

}
