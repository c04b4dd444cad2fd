/*
 * Gives a cell's aggregate fields, its depth on each axis, and whether it is a row, column or
 * other total.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * An aggregate cell of a crosstab.
 */
public interface CTAggCell {

	public List getAggFields();

	public int getXDepth();

	public int getYDepth();

	public boolean isColumnTotal();

	public boolean isRowTotal();

	public boolean isTotal();
}
