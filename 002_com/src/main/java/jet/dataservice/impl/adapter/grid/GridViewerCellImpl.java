/*
 * Holds the layout and content of one grid cell: its row and column index, how many rows and
 * columns it spans, a type code, the data objects shown in it, and an optional parent cell and
 * group. The class only stores what callers set; nothing here computes positions or checks spans
 * against the grid. Spans start at 0 and the parent indexes at -1 until they are set.
 */
package jet.dataservice.impl.adapter.grid;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.grid.GridViewerCell;
import jet.dataservice.api.adapter.grid.GridViewerDataObject;

public class GridViewerCellImpl implements GridViewerCell {
    private int cellType;
    private int rowSpan;
    private int colSpan;
    private int rowIndex = 0;
    private int colIndex = 0;
    private int parentColIndex;
    private int parentRowIndex;
    private List dataObjects;
    private GridViewerCell parentCell;
    private WGroup cellGroup;

    public GridViewerCellImpl() {
        rowSpan = 0;
        colSpan = 0;
        // The parent indexes keep -1 until setParentRowIndex or setParentColIndex is called, so an
        // unset parent position can be told apart from index 0.
        parentColIndex = -1;
        parentRowIndex = -1;
        // The list is created here, so getDataObjects is non-null unless setDataObjects(null) is
        // called.
        this.dataObjects = new ArrayList();
    }

    public void setParentColIndex(int parentColIndex) {
        this.parentColIndex = parentColIndex;
    }

    public void setParentRowIndex(int parentRowIndex) {
        this.parentRowIndex = parentRowIndex;
    }

    public int getCellType() {
        return cellType;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColIndex() {
        return colIndex;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColSpan() {
        return colSpan;
    }

    public int getParentRowIndex() {
        return parentRowIndex;
    }

    public int getParentColIndex() {
        return parentColIndex;
    }

    public List getDataObjects() {
        return this.dataObjects;
    }

    public void setDataObjects(List objects) {
        this.dataObjects = objects;
    }

    public void addDataObject(GridViewerDataObject dataObject) {
        // This undoes an earlier setDataObjects(null) by making a fresh list before adding.
        if(this.dataObjects == null) {
            this.dataObjects = new ArrayList();
        }
        this.dataObjects.add(dataObject);
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    /**
     * The cell is drawn as one "A" for each spanned column, so colSpan 3 gives "AAA", and the
     * default colSpan of 0 gives an empty string; GridViewerDataModelImpl.toString puts these
     * between "|" separators.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        for(int i = 0; i < this.colSpan; i++) {
            buf.append("A");
        }

        return buf.toString();
    }

    public GridViewerCell getParentCell() {
        return parentCell;
    }

    public void setParentCell(GridViewerCell parentCell) {
        this.parentCell = parentCell;
    }

    public WGroup getCellGroup() {
        return cellGroup;
    }

    public void setCellGroup(WGroup cellGroup) {
        this.cellGroup = cellGroup;
    }
}
