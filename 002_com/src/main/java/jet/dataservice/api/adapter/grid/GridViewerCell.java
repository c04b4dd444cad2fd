/*
 * Places a cell by row and column index, with its row and column spans.
 */
package jet.dataservice.api.adapter.grid;

/**
 * A cell of a grid viewer.
 */
public interface GridViewerCell {

	public int getColIndex();

	public int getColSpan();

	public int getRowIndex();

	public int getRowSpan();
}
