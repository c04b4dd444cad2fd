/*
 * Adds the crosstab info and slicing to the client crosstab model it extends. getSliceDataModel
 * clips the requested leaf range to the counts, rebuilds the header trees through slice, and
 * copies each row's cells over the column range. Meta data, patterns, info and flags are shared
 * with the whole model rather than copied.
 */
package jet.dataservice.impl.adapter;

import com.mirevo.web.modules.component.client.data.CTAggRowImpl;
import com.mirevo.web.modules.component.client.data.CTHeaderCellImpl;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.DataFragment;

/**
 * The data of a crosstab as a data fragment of the engine: its column and row headers, the
 * aggregate cells of each row, and the crosstab's info.
 */
public class CrosstabDataModelImpl extends com.mirevo.web.modules.component.client.data.CrosstabDataModelImpl implements DataFragment {

	private CrosstabInfo info;

	public CrosstabInfo getCrosstabInfo() {
		return info;
	}

	public void setCrosstabInfo(CrosstabInfo info) {
		this.info = info;
	}

	/**
	 * The part from leaf column colStart to colEnd and leaf row rowStart to rowEnd (both included): the header
	 * cells over it (leaves indexed from its start) and each of its rows' cells in it.
	 */
	public CrosstabDataModel getSliceDataModel(int colStart, int colEnd, int rowStart, int rowEnd) {
		// With 10 columns, 8..20 becomes 8..9, giving 2 columns. 12..20 becomes 10..9, an empty
		// range for which subList(10, 10) answers an empty list. rowStart is used as given.
		colStart = Math.min(colStart, getColCount());
		colEnd = Math.min(colEnd, getColCount() - 1);
		rowEnd = Math.min(rowEnd, getRowCount() - 1);
		CrosstabDataModelImpl slice = new CrosstabDataModelImpl();
		slice.setColHeaderItems(slice(getColHeaderItems(), colStart, colEnd));
		slice.setRowHeaderItems(slice(getRowHeaderItems(), rowStart, rowEnd));
		List rows = new ArrayList();
		for (int i = rowStart; i <= rowEnd; i++) {
			CTAggRowImpl row = new CTAggRowImpl();
			// The sublist is copied into a new list, so the slice does not follow changes to the
			// parent row's list; the cells themselves are shared.
			row.setAggCells(new ArrayList(((CTAggRow) getAggRows().get(i)).getAggCells().subList(colStart, colEnd + 1)));
			rows.add(row);
		}
		slice.setAggRows(rows);
		// The max with 0 keeps an empty range, where end is below start, at a count of 0.
		slice.setColCount(Math.max(0, colEnd - colStart + 1));
		slice.setRowCount(Math.max(0, rowEnd - rowStart + 1));
		slice.setColMetadatas(getColMetadatas());
		slice.setRowMetadatas(getRowMetadatas());
		slice.setAggMetadatas(getAggMetadatas());
		slice.setDepth2Pattern(getDepth2Pattern());
		slice.setCrosstabInfo(info);
		slice.setFinished(isFinished());
		slice.setNull(isNull());
		return slice;
	}

	// The header cells with a leaf from start to end, a group with its children among them.
	private static List slice(List cells, int start, int end) {
		List part = new ArrayList();
		for (int i = 0; cells != null && i < cells.size(); i++) {
			CTHeaderCell cell = (CTHeaderCell) cells.get(i);
			// Recurses first, so a group is judged by whether any of its children survive, and a
			// leaf, whose children are null, by its own index.
			List children = cell.getChildHeaderCells() == null ? null : slice(cell.getChildHeaderCells(), start, end);
			if (children == null ? cell.getIndex() < start || cell.getIndex() > end : children.isEmpty())
				continue;
			CTHeaderCellImpl copy = new CTHeaderCellImpl();
			copy.setValue(cell.getValue());
			copy.setTotal(cell.isTotal());
			copy.setCFValues(cell.getCFValues());
			copy.setChildHeaderCells(children);
			// Leaves are renumbered from the slice start, so leaf 8 of the range 8..9 becomes 0;
			// groups get 0.
			copy.setIndex(children == null ? cell.getIndex() - start : 0);
			part.add(copy);
		}
		return part;
	}
}
