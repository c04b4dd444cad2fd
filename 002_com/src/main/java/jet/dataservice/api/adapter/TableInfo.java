/*
 * Describes a window into a table's data: the current record and group positions, how many of each
 * to read, the group path as rows of ints, and the group model.
 */
package jet.dataservice.api.adapter;

/**
 * What part of a table a request reads: the record and group positions and counts, and its group levels.
 */
public interface TableInfo {

	public int getCurGroupPos();

	public int getCurRecordPosition();

	public int getGroupCount();

	public WGroupModel getGroupModel();

	public int[][] getGroupPath();

	public int getLowestGroupLevel();

	public int getRecordCount();

	public boolean hasDetail();

	public boolean isExpandable();
}
