package com.mirevo.web.modules.pagereport.service.exporter.components;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.report.table.JetRptNewTable;

/**
 * Holds a table cell's spans, end indexes and row/column visibility, captured when constructed.
 * The grid getters read the cell directly.
 */
public final class CellWrapper {

    DSTableRow row = null;

    DSTableCell cell = null;

    int rowSpan;

    int colSpan;

    int rowRange;

    int colRange;

    boolean rInvisible;

    boolean cInvisible;

    boolean bLftInvisible;

    boolean bRhtInvisible;

    /**
     * constructor
     *
     * @param cell cell object
     */
    public CellWrapper(DSTableCell cell) {
        // The cell's parent must be a DSTableRow whose parent is a DSTableObject with a
        // JetRptNewTable template. Otherwise a cast fails.
        row = (DSTableRow) cell.getParent();
        this.cell = cell;
        rowSpan = cell.getRowSpan();
        colSpan = cell.getColSpan();
        // The ranges are exclusive end indexes. A cell at grid x 2 spanning 3 columns gives
        // colRange 5, covering columns 2 to 4.
        rowRange = cell.getGridY() + rowSpan;
        colRange = cell.getGridX() + colSpan;
        rInvisible = row.getTemplate().getInvisible(row);
        DSTableObject table = (DSTableObject) row.getParent();
        JetRptNewTable tableTemplate = (JetRptNewTable) table.getTemplate();
        // Column visibility is taken only from the cell's starting column, even when the cell
        // spans several columns.
        cInvisible = tableTemplate.getTableColumn(cell.getGridX()).getInvisible().booleanValue();
    }

    /**
     * get grid x(column No) of a cell
     *
     * @return grid x
     */
    public int getGridX() {
        return cell.getGridX();
    }

    /**
     * get grid y(row No) of a cell
     *
     * @return grid y
     */
    public int getGridY() {
        return cell.getGridY();
    }

    /**
     * whether a cell has content
     *
     * @return <code>true</code> for has content, <code>false</code> for none.
     */
    public boolean hasContent() {
        return cell.getChildren().size() > 0;
    }

    /**
     * to a string for print
     *
     * @return debug string
     */
    @Override
    public String toString() {
        // Format: {gridY-gridX,rowSpan-colSpan,rowHidden-colHidden,width-height}, with the hidden
        // flags written as 1 or 0.
        StringBuilder b = new StringBuilder();
        b.append("{");
        b.append(cell.getGridY()).append("-").append(cell.getGridX());
        b.append(",");
        b.append(rowSpan).append("-").append(colSpan);
        b.append(",");
        b.append(rInvisible ? 1 : 0).append("-").append(cInvisible ? 1 : 0);
        b.append(",");
        b.append(cell.getWidth() + "-" + cell.getHeight());
        b.append("}");
        return b.toString();
    }
}
