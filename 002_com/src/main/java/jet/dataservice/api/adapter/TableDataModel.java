/*
 * Gives a table's root WGroup and its TableInfo, counts of records, groups and discarded rows, and
 * ready and null flags.
 */
package jet.dataservice.api.adapter;

/**
 * The data of a table: its root group and counts.
 */
public interface TableDataModel {

	public int getDiscardNum();

	public WGroup getGroup();

	public TableInfo getTableInfo();

	public int getTotalGroupCnt();

	public int getTotalRecordCount();

	public boolean isNull();

	public boolean isReady();
}
