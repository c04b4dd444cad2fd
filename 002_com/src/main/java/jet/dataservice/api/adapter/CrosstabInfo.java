/*
 * Gives each axis's measure names, both for display and by instance, the formula meta data, the
 * depth at which cells start, and which subtotals and grand totals are shown.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * What a crosstab shows: its measures, totals and start depth.
 */
public interface CrosstabInfo {
	public int getCellStartDepth();

	public List getColMeasureDispNames();

	public List getColMeasureInstNames();

	public List getFormulaMetas();

	public List getRowMeasureDispNames();

	public List getRowMeasureInstNames();

	public boolean isShowColGrandTotal();

	public boolean isShowColSubTotal();

	public boolean isShowRowGrandTotal();

	public boolean isShowRowSubTotal();
}
