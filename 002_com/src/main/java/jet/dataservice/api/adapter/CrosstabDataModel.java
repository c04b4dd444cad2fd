/*
 * Holds a crosstab's column and row header items, its aggregate rows, and the meta data of rows,
 * columns and aggregates, with counts of leaf columns and rows. getSliceDataModel answers a
 * smaller model over a range of those leaves. isFinished and isNull flag the state of the data.
 */
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

/**
 * The data of a crosstab: its header items, aggregate rows and meta data.
 */
public interface CrosstabDataModel {

	public Map getAggMetadatas();

	public List<CTAggRow> getAggRows();

	public int getColCount();

	public List getColHeaderItems();

	public List getColMetadatas();

	public CrosstabInfo getCrosstabInfo();

	public Map getDepth2Pattern();

	public List getFormulas();

	public int getRowCount();

	public List getRowHeaderItems();

	public List getRowMetadatas();

	public CrosstabDataModel getSliceDataModel(int colStart, int colEnd, int rowStart, int rowEnd);

	public boolean isFinished();

	public boolean isNull();
}
