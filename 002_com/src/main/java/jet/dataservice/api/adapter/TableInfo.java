package jet.dataservice.api.adapter;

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
