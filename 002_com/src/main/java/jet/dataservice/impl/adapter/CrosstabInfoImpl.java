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
	private Vector rowMetas;
	private Vector columnMetas;
	private Vector aggMetas;
	private Vector aggLabelTexts;
	private Vector rowTitleTexts;
	private Vector columnTitleTexts;
	private Vector rowTotalTexts;
	private Vector columnTotalTexts;
	private int rowCount;
	private int columnCount;
	private int rowStartPosition;
	private int columnStartPosition;
	private int boundaryValue;
	private boolean rowTotalOnTop;
	private boolean columnTotalOnLeft;
	private boolean repeatAgg;
	private Map depth2Pattern;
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

	public Vector getRowMetas() {
		return rowMetas;
	}

	public void setRowMetas(Vector rowMetas) {
		this.rowMetas = rowMetas;
	}

	public Vector getColumnMetas() {
		return columnMetas;
	}

	public void setColumnMetas(Vector columnMetas) {
		this.columnMetas = columnMetas;
	}

	public Vector getAggMetas() {
		return aggMetas;
	}

	public void setAggMetas(Vector aggMetas) {
		this.aggMetas = aggMetas;
	}

	public Vector getAggLabelTexts() {
		return aggLabelTexts;
	}

	public void setAggLabelTexts(Vector aggLabelTexts) {
		this.aggLabelTexts = aggLabelTexts;
	}

	public Vector getRowTitleTexts() {
		return rowTitleTexts;
	}

	public void setRowTitleTexts(Vector rowTitleTexts) {
		this.rowTitleTexts = rowTitleTexts;
	}

	public Vector getColumnTitleTexts() {
		return columnTitleTexts;
	}

	public void setColumnTitleTexts(Vector columnTitleTexts) {
		this.columnTitleTexts = columnTitleTexts;
	}

	public Vector getRowTotalTexts() {
		return rowTotalTexts;
	}

	public void setRowTotalTexts(Vector rowTotalTexts) {
		this.rowTotalTexts = rowTotalTexts;
	}

	public Vector getColumnTotalTexts() {
		return columnTotalTexts;
	}

	public void setColumnTotalTexts(Vector columnTotalTexts) {
		this.columnTotalTexts = columnTotalTexts;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getRowStartPosition() {
		return rowStartPosition;
	}

	public void setRowStartPosition(int rowStartPosition) {
		this.rowStartPosition = rowStartPosition;
	}

	public int getColumnStartPosition() {
		return columnStartPosition;
	}

	public void setColumnStartPosition(int columnStartPosition) {
		this.columnStartPosition = columnStartPosition;
	}

	public int getBoundaryValue() {
		return boundaryValue;
	}

	public void setBoundaryValue(int boundaryValue) {
		this.boundaryValue = boundaryValue;
	}

	public boolean isRowTotalOnTop() {
		return rowTotalOnTop;
	}

	public void setRowTotalOnTop(boolean rowTotalOnTop) {
		this.rowTotalOnTop = rowTotalOnTop;
	}

	public boolean isColumnTotalOnLeft() {
		return columnTotalOnLeft;
	}

	public void setColumnTotalOnLeft(boolean columnTotalOnLeft) {
		this.columnTotalOnLeft = columnTotalOnLeft;
	}

	public boolean isRepeatAgg() {
		return repeatAgg;
	}

	public void setRepeatAgg(boolean repeatAgg) {
		this.repeatAgg = repeatAgg;
	}

	public Map getDepth2Pattern() {
		return depth2Pattern;
	}

	public void setDepth2Pattern(Map depth2Pattern) {
		this.depth2Pattern = depth2Pattern;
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
