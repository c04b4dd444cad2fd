/*
 * Fills the data body of a crosstab grid from the data provider's aggregate rows. renderByData
 * creates one GridRow per aggregate row and one CrosstabAggGridItem per aggregate cell inside it.
 * Each item holds up to aggColSpan times aggRowSpan CrosstabAggDBField children, built from report
 * entities, values and metadata. Each field is linked to column and row header items found in the
 * header grids' cell tables and gets the alternating line colour pattern in force. Columns or rows
 * whose header text field suppresses aggregates are hidden as cells are placed.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.crosstab.AlternativeLineColorPattern;
import com.mirevo.web.beans.report.crosstab.WebRptCTAggField;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.CrosstabAggDBField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.ICrosstabField;
import com.mirevo.web.modules.component.client.layout.grid.GridItem;
import com.mirevo.web.modules.component.client.layout.grid.GridRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggField;
import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.WMetaData;

public class CrosstabAggGrid extends CrosstabGrid {

    public CrosstabAggGrid() {

    }

    /**
     * Header links come from the header grids' cell tables as they stand when this runs, so a
     * field gets a parent only for header items already in those tables.
     */
    @Override
    protected void renderByData() {
        CrosstabCanvas crosstab = getCrosstab();
        Map gfCellsTable;
        Map hfCellsTable;
        // hfLastY ends as the last column-header level (column header DB field count minus one)
        // and gfLastY as the last row-header level; each stays -1 when its header grid or field
        // list is absent, and lookup keys then carry -1.
        int hfLastY = -1;
        int gfLastY = -1;
        CrosstabColHeaderGrid colHeaderGrid = crosstab.colHeaderGrid;
        gfCellsTable = new HashMap();
        if (null != colHeaderGrid) {
            gfCellsTable = colHeaderGrid.getCellsTable();
            if (colHeaderGrid.getCrosstab().getCrosstabRpt().rptColHdDBFields != null) {
                hfLastY = colHeaderGrid.getCrosstab().getCrosstabRpt().rptColHdDBFields.size() - 1;
            }
        }
        CrosstabRowHeaderGrid rowHeaderGrid = crosstab.rowHeaderGrid;
        hfCellsTable = new HashMap();
        if (null != rowHeaderGrid) {
            hfCellsTable = rowHeaderGrid.getCellsTable();
            if (rowHeaderGrid.getCrosstab().getCrosstabRpt().rptRowHdDBFields != null) {
                gfLastY = rowHeaderGrid.getCrosstab().getCrosstabRpt().rptRowHdDBFields.size() - 1;
            }
        }

        int cellColSpan = crosstab.getAggColSpan();
        int cellRowSpan = crosstab.getAggRowSpan();
        int cellFieldNum = cellColSpan * cellRowSpan; // field count in a cell
        List<CTAggRow> aggRows = crosstab.getDataProvider().getAggRows();
        CrosstabDataModel dataAdapter = crosstab.getDataProvider();

        int rowIndex = 0;
        AlternativeLineColorPattern nextPattern = null;
        AlternativeLineColorPattern currentPattern = null;

        List<AlternativeLineColorPattern> lst = crosstab.getCrosstabRpt().AlternativeLineColorPatternList;
        // Patterns form a chain through next, starting from the first list entry.
        if (lst.size() > 0)
            nextPattern = lst.get(0);

        for (int i = 0; i < aggRows.size(); i++) {
            CTAggRow aggRow = aggRows.get(i);
            GridRow gridRow = new GridRow();
            gridRow.setRowIndex(rowIndex);
            this.addChild(gridRow);

            List<CTAggCell> aggCells = aggRow.getAggCells();
            int colIndex = 0;

            // direction 0: advance the pattern once per row; otherwise restart each row from the first pattern
            if (crosstab.getCrosstabRpt().AlternativeLineColorDirection == 0) {
                currentPattern = nextPattern;
                // A row whose first cell is a total uses the current pattern without moving the
                // chain on, so the following row gets that same pattern.
                if (aggCells.size() > 0 && !aggCells.get(0).isTotal())
                    nextPattern = nextPattern.next;
            } else {
                nextPattern = lst.get(0);
            }

            for (int j = 0; j < aggCells.size(); j++) {
                CTAggCell aggCell = aggCells.get(j);
                // each agg cell contains cellFieldNum agg fields.
                CrosstabAggGridItem dc = new CrosstabAggGridItem();
                // The layout flag and spans must be set before the field loop, because
                // getAggFieldColInfoInnerIndex and getAggFieldRowInfoInnerIndex divide by these
                // spans.
                dc.setVerticalLayout(crosstab.isVerticalLayout());
                dc.setColIndex(colIndex);
                dc.setColSpan(cellColSpan);
                dc.setRowSpan(cellRowSpan);
                dc.setTotal(aggCell.isTotal());
                dc.setxDepth(aggCell.getXDepth());
                dc.setyDepth(aggCell.getYDepth());
                List<CTAggField> aggFields = aggCell.getAggFields();

                // direction 1: advance the pattern once per non-total cell
                if (crosstab.getCrosstabRpt().AlternativeLineColorDirection == 1) {
                    currentPattern = nextPattern;
                    if (!aggCell.isTotal())
                        nextPattern = nextPattern.next;
                }

                // colSpan here is the field's position inside the cell, not a span; with
                // aggColSpan 2 and aggRowSpan 2 it runs from 0 to 3.
                for (int colSpan = 0; colSpan < cellFieldNum; colSpan++) {
                    // a cell may hold fewer fields than cellFieldNum
                    if (colSpan >= aggFields.size()) {
                        continue;
                    }
                    CrosstabAggDBField aggField = new CrosstabAggDBField();
                    WebRptCTAggField entity = crosstab.getCrosstabRpt().getAggEntity(aggCell.getXDepth(), aggCell.getYDepth(), colSpan).field;
                    CTAggField fieldValue = aggFields.get(colSpan);
                    // Metadata lists are keyed by row depth then column depth, "yDepth_xDepth",
                    // and indexed by field position.
                    WMetaData fieldMeta = (WMetaData) ((List) dataAdapter.getAggMetadatas().get(aggCell.getYDepth() + "_" + aggCell.getXDepth())).get(colSpan);
                    aggField.setRpt(entity);
                    aggField.setWidth(entity.getWidth());
                    // Word-wrapped fields take the entity height as a minimum; others take it as a
                    // fixed height.
                    if (aggField.isWordwrap()) {
                        aggField.setMinHeight(entity.getHeight());
                    } else {
                        aggField.setHeight(entity.getHeight());
                    }
                    aggField.setData(fieldValue.getValue());
                    aggField.setRoundMode(fieldMeta.getRoundMode());
                    aggField.setFid(fieldValue.getId());
                    aggField.setCfValues(fieldValue.getCFValues());
                    aggField.setSqlType(fieldMeta.getSqlType());
                    aggField.setCrosstab(crosstab);
                    // Total cells get -1, so they carry no alternating pattern.
                    aggField.setAltPatternIndex(aggCell.isTotal() ? -1 : currentPattern.index);
                    // The column header key is the field's absolute grid column, then hfLastY:
                    // with aggColSpan 2, cell j = 2, inner column 1 and hfLastY 1 it is "5_1", and
                    // the matched item's first child becomes the column parent.
                    String titleKey = j * crosstab.getAggColSpan() + dc.getAggFieldColInfoInnerIndex(colSpan) + "_" + hfLastY;
                    if (gfCellsTable.containsKey(titleKey)) {
                        GridItem item = (GridItem) gfCellsTable.get(titleKey);
                        aggField.setColParentGroupField((ICrosstabField) item.getChildAt(0));
                    }

                    // The row header key puts gfLastY first, then the absolute grid row: with
                    // aggRowSpan 2, row i = 1, inner row 0 and gfLastY 0 it is "0_2".
                    titleKey = gfLastY + "_" + (i * crosstab.getAggRowSpan() + dc.getAggFieldRowInfoInnerIndex(colSpan));
                    if (hfCellsTable.containsKey(titleKey)) {
                        GridItem item = (GridItem) hfCellsTable.get(titleKey);
                        aggField.setRowParentGroupField((ICrosstabField) item.getChildAt(0));
                    }
                    dc.addChild(aggField);
                }

                gridRow.addChild(dc);

                List<WebRptCTHdTextField> rptColHdTextFields = crosstab.getCrosstabRpt().rptColHdTextFields;
                // When the text field at this cell's column depth suppresses aggregates, all
                // cellColSpan grid columns from this cell's column onward are hidden.
                if (rptColHdTextFields != null && !rptColHdTextFields.isEmpty() && aggCell.getXDepth() < rptColHdTextFields.size() && rptColHdTextFields.get(aggCell.getXDepth()).SuppressAggreate) {
                    int tempColIndex = colIndex;
                    for (int k = 0; k < cellColSpan; k++) {
                        setColVisible(tempColIndex + k, false);
                    }
                }

                List<WebRptCTHdTextField> rptRowHdTextFields = crosstab.getCrosstabRpt().rptRowHdTextFields;
                // Likewise, suppression at the row depth hides cellRowSpan grid rows starting from
                // the item's row index.
                if (rptRowHdTextFields != null && !rptRowHdTextFields.isEmpty() && aggCell.getYDepth() < rptRowHdTextFields.size() && rptRowHdTextFields.get(aggCell.getYDepth()).SuppressAggreate) {
                    int tempRowIndex = dc.getRowIndex();
                    for (int k = 0; k < cellRowSpan; k++) {
                        setRowVisible(tempRowIndex + k, false);
                    }
                }

                // Cells sit side by side, so the next starts aggColSpan grid columns further
                // right, just as rowIndex moves by aggRowSpan per aggregate row.
                colIndex += crosstab.getAggColSpan();
            }

            rowIndex += crosstab.getAggRowSpan();
        }
    }
}
