/*
 * Holds the layout of a crosstab as a plain bean. Callers fill it through the setters, and readers
 * use the getters that CrosstabInfo asks for. Each setter keeps the caller's own Vector, Map or
 * List rather than a copy, so later changes to that collection show through the getters. Nothing
 * is computed or checked here, and null or any int is stored as it comes.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.dataservice.api.adapter.CrosstabInfo;

/**
 * What a crosstab shows: its row, column and aggregate meta data and texts, its size and start
 * positions, where totals go and the patterns by depth.
 */
public class CrosstabInfoImpl implements CrosstabInfo {
	/**
	 * Raw Vectors, typed as the setters receive them, so nothing here checks their element types.
	 * The row, column and aggregate meta data come back through the matching getters as the same
	 * objects.
	 */
	private Vector rowMetas;
	private Vector columnMetas;
	private Vector aggMetas;
	private Vector aggLabelTexts;
	private Vector rowTitleTexts;
	private Vector columnTitleTexts;
	/**
	 * Read back by getRowTotalTexts and getColumnTotalTexts. The rowTotalOnTop and
	 * columnTotalOnLeft flags below tell on which side each total goes.
	 */
	private Vector rowTotalTexts;
	private Vector columnTotalTexts;
	/**
	 * The counts and start positions are stored as given, with no range check, so zero or a
	 * negative value passes straight through to readers.
	 */
	private int rowCount;
	private int columnCount;
	private int rowStartPosition;
	private int columnStartPosition;
	private int boundaryValue;
	private boolean rowTotalOnTop;
	private boolean columnTotalOnLeft;
	private boolean repeatAgg;
	/**
	 * A raw Map keyed by depth, kept by reference from setDepth2Pattern, with no key or value type
	 * enforced.
	 */
	private Map depth2Pattern;
	/**
	 * Kept by reference, like the Vectors above, so a caller that changes the list afterwards
	 * changes what getFormulaMetas returns.
	 */
	private List formulaMetas;
	private int cellStartDepth;
	private List colMeasureDispNames;
	private List colMeasureInstNames;
	private List rowMeasureDispNames;
	private List rowMeasureInstNames;
	private boolean showColGrandTotal;
	private boolean showColSubTotal;
	private boolean showRowGrandTotal;
	private boolean showRowSubTotal;

	public void setRowMetas(Vector rowMetas) {
		this.rowMetas = rowMetas;
	}

	public void setColumnMetas(Vector columnMetas) {
		this.columnMetas = columnMetas;
	}

	public void setAggMetas(Vector aggMetas) {
		this.aggMetas = aggMetas;
	}

	public void setAggLabelTexts(Vector aggLabelTexts) {
		this.aggLabelTexts = aggLabelTexts;
	}

	public void setRowTitleTexts(Vector rowTitleTexts) {
		this.rowTitleTexts = rowTitleTexts;
	}

	public void setColumnTitleTexts(Vector columnTitleTexts) {
		this.columnTitleTexts = columnTitleTexts;
	}

	public void setRowTotalTexts(Vector rowTotalTexts) {
		this.rowTotalTexts = rowTotalTexts;
	}

	public void setColumnTotalTexts(Vector columnTotalTexts) {
		this.columnTotalTexts = columnTotalTexts;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setRowStartPosition(int rowStartPosition) {
		this.rowStartPosition = rowStartPosition;
	}

	public void setColumnStartPosition(int columnStartPosition) {
		this.columnStartPosition = columnStartPosition;
	}

	public void setBoundaryValue(int boundaryValue) {
		this.boundaryValue = boundaryValue;
	}

	public void setRowTotalOnTop(boolean rowTotalOnTop) {
		this.rowTotalOnTop = rowTotalOnTop;
	}

	public void setColumnTotalOnLeft(boolean columnTotalOnLeft) {
		this.columnTotalOnLeft = columnTotalOnLeft;
	}

	public void setRepeatAgg(boolean repeatAgg) {
		this.repeatAgg = repeatAgg;
	}

	public void setDepth2Pattern(Map depth2Pattern) {
		this.depth2Pattern = depth2Pattern;
	}

	public Vector getRowMetas() {
		return rowMetas;
	}

	public Vector getColumnMetas() {
		return columnMetas;
	}

	public Vector getAggMetas() {
		return aggMetas;
	}

	public Vector getRowTotalTexts() {
		return rowTotalTexts;
	}

	public Vector getColumnTotalTexts() {
		return columnTotalTexts;
	}

	public boolean isRowTotalOnTop() {
		return rowTotalOnTop;
	}

	public boolean isColumnTotalOnLeft() {
		return columnTotalOnLeft;
	}

	public List getFormulaMetas() {
		return formulaMetas;
	}

	public void setFormulaMetas(List formulaMetas) {
		this.formulaMetas = formulaMetas;
	}

	public int getCellStartDepth() {
		return cellStartDepth;
	}

	public List getColMeasureDispNames() {
		return colMeasureDispNames;
	}

	public List getColMeasureInstNames() {
		return colMeasureInstNames;
	}

	public List getRowMeasureDispNames() {
		return rowMeasureDispNames;
	}

	public List getRowMeasureInstNames() {
		return rowMeasureInstNames;
	}

	public boolean isShowColGrandTotal() {
		return showColGrandTotal;
	}

	public boolean isShowColSubTotal() {
		return showColSubTotal;
	}

	public boolean isShowRowGrandTotal() {
		return showRowGrandTotal;
	}

	public boolean isShowRowSubTotal() {
		return showRowSubTotal;
	}
}
