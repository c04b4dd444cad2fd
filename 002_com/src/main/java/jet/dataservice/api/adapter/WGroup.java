/*
 * Forms a tree of groups. Each group has a name value, a group record, detail records, sub groups
 * and a leaf flag, plus its index, its path and its first and last positions within a block.
 */
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

/**
 * A group of a component's data: its name, its record, its detail records and its sub groups.
 */
public interface WGroup {

	public Map getAttributes();

	public int getChidrenNumber();

	public List getDetailRecords();

	public int getFirstPosInBlock();

	public int getGroupIndex();

	public WDbValue getGroupName();

	public int[][] getGroupPath();

	public GroupPathInfo getGroupPathInfo();

	public WRecord getGroupRecord();

	public int getLastPosInBlock();

	public List getSubGroups();

	public boolean isLeafGroup();

	public boolean isNoRecord();
}
