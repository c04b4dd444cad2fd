package jet.dataservice.api.adapter;

public interface TableDataModel {

	public int getDiscardNum();

	public WGroup getGroup();

	public TableInfo getTableInfo();

	public int getTotalGroupCnt();

	public int getTotalRecordCount();

	public boolean isNull();

	public boolean isReady();
}
