/*
 * Answers all cells and, separately, only the leaf cells, as lists.
 */
package jet.dataservice.api.adapter.grid;

import java.util.List;

/**
 * The cells of a grid viewer.
 */
public interface GridViewerDataModel {

	public List getCells();

	public List getLeafCells();
}
