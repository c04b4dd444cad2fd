/*
 * Holds one row's aggregate cells as a list indexed by leaf column.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * A row of aggregate cells of a crosstab.
 */
public interface CTAggRow {

	public List<CTAggCell> getAggCells();
}
