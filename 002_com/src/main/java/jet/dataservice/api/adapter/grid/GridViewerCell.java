package jet.dataservice.api.adapter.grid;

public interface GridViewerCell {

	public int getColIndex();

	public int getColSpan();

	public int getRowIndex();

	public int getRowSpan();
}
