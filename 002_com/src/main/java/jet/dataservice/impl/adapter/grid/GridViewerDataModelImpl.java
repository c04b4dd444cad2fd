/*
 * Stores a grid as a list of rows, where each row is a list of cells, along with row and column
 * counts that are set separately and an optional list of leaf cells. The counts are not derived
 * from the cell lists, so callers must keep them in step, and isEmpty looks only at the counts.
 * toString renders the rows as text, one line per row.
 */
package jet.dataservice.impl.adapter.grid;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.grid.GridViewerCell;
import jet.dataservice.api.adapter.grid.GridViewerDataModel;

public class GridViewerDataModelImpl implements GridViewerDataModel {
    private int rowCount;
    private int colCount;
    private List cells;
    private List leafCells;

    public GridViewerDataModelImpl() {
        this.cells = new ArrayList();
    }

    /**
     * Returns number of rows in this model
     */
    public int getRowCount() {
        return this.rowCount;
    }

    /**
     * returns number of columns in this model
     */
    public int getColCount() {
        return this.colCount;
    }

    public List getCells() {
        return this.cells;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setCells(List cells) {
        this.cells = cells;
    }

    public boolean isEmpty() {
        // This is true when either count is zero, even if the cells list holds rows.
        return this.rowCount == 0 || this.colCount == 0;
    }

    public List getLeafCells() {
        // The list is created lazily so callers always get a list to add to; this also undoes an
        // earlier setLeafCells(null).
        if(this.leafCells == null) {
            this.leafCells = new ArrayList();
        }
        return leafCells;
    }

    public void setLeafCells(List leafCells) {
        this.leafCells = leafCells;
    }

    public void addLeafCell(GridViewerCell cell) {
        if(this.leafCells == null) {
            this.leafCells = new ArrayList();
        }
        this.leafCells.add(cell);
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        StringBuilder buf1;
        GridViewerCellImpl cell;
        int cellCount;
        // Each row must be a List of GridViewerCellImpl, since any other cell type fails the cast.
        // A null row prints as a bare "|", and a row whose cells span 2 and 1 columns prints
        // "|AA|A|".
        int rowCount = this.cells.size();
        for(int i = 0; i < rowCount; i++) {
            buf1 = new StringBuilder();
            buf1.append("|");
            int gridWidth = 0;
            List rows = (List)this.cells.get(i);
            cellCount = rows == null ? 0 : rows.size();

            for(int m = 0; m < cellCount; m++) {
                cell = (GridViewerCellImpl)rows.get(m);
                buf1.append(cell.toString());
                buf1.append("|");
                gridWidth += cell.getColSpan();
            }

            buf.append(buf1 + "\n");

        }

        return buf.toString();
    }

}
