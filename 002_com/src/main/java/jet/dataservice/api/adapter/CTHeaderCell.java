/*
 * Header cells form a tree through getChildHeaderCells; each cell has a value, an index, CF values
 * and a total flag.
 */
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

/**
 * A header cell of a crosstab.
 */
public interface CTHeaderCell {

	public Map getCFValues();

	public List getChildHeaderCells();

	public int getIndex();

	public WDbValue getValue();

	public boolean isTotal();
}
