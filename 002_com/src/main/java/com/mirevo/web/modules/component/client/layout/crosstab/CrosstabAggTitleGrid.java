/*
 * Builds the aggregate title grid of a crosstab from the data model's aggregate rows and cells,
 * taking each title's size and text from the report's aggregate label templates. In vertical
 * layout it walks every aggregate row but keeps only the first cell of each, giving one column of
 * titles; otherwise it keeps only the first aggregate row with all its cells, giving one row of
 * titles. Each title cell spans aggColSpan columns and aggRowSpan rows. When the header template
 * at a cell's depth is marked to suppress aggregates, that cell's columns or rows are hidden.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.crosstab.WebRptCTHdLabelField;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.CrosstabAggLabelField;
import com.mirevo.web.modules.component.client.layout.grid.GridRow;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggRow;

public class CrosstabAggTitleGrid extends CrosstabGrid {
    @Override
    protected void renderByData() {
        this.setId("aggTGrid");
        CrosstabCanvas c = this.getCrosstab();
        int aggColSpan = c.getAggColSpan();
        int aggRowSpan = c.getAggRowSpan();
        int aggCnt = aggColSpan * aggRowSpan;
        List<CTAggRow> aggRows = null;
        // In horizontal layout an empty aggregate row list leaves aggRows empty, so no grid rows
        // are produced.
        if (c.isVerticalLayout()) {
            aggRows = c.getDataProvider().getAggRows();
        } else {
            aggRows = new ArrayList<CTAggRow>();

            if (c.getDataProvider().getAggRows().size() > 0) {
                aggRows.add(c.getDataProvider().getAggRows().get(0));
            }
        }

        // rowIndex advances by aggRowSpan for each aggregate row, so with aggRowSpan 2 the grid
        // rows get indices 0, 2 and 4.
        int rowIndex = 0, colIndex;
        for (CTAggRow ctRow : aggRows) {
            GridRow row = new GridRow();
            row.setRowIndex(rowIndex);
            addChild(row);

            colIndex = 0;

            List<CTAggCell> aggCells = null;

            if (c.isVerticalLayout()) {
                aggCells = new ArrayList<CTAggCell>();

                // A row with no cells yields an empty list here and adds only the empty grid row.
                if (ctRow.getAggCells().size() > 0) {
                    aggCells.add(ctRow.getAggCells().get(0));
                }
            } else {
                aggCells = ctRow.getAggCells();
            }

            for (CTAggCell ctCell : aggCells) {
                CrosstabAggGridItem cell = new CrosstabAggGridItem();

                cell.setVerticalLayout(c.isVerticalLayout());
                cell.setColIndex(colIndex);
                cell.setColSpan(aggColSpan);
                cell.setRowSpan(aggRowSpan);

                cell.setTotal(ctCell.isTotal());
                cell.setxDepth(ctCell.getXDepth());
                cell.setyDepth(ctCell.getYDepth());

                List aggFields = ctCell.getAggFields();
                // Adds one label per aggregate, up to aggColSpan times aggRowSpan, but never more
                // than the cell's aggregate field count. The label template is looked up by x
                // depth, y depth and aggregate index, so the field list only bounds the count:
                // spans 2 by 1 with 3 fields give 2 labels.
                for (int i = 0; i < aggCnt; i++) {
                    if (i < aggFields.size()) {
                        WebRptCTHdLabelField webRptCTHdLabelField = c.getCrosstabRpt().getAggEntity(ctCell.getXDepth(), ctCell.getYDepth(), i).label;

                        CrosstabAggLabelField labelField = new CrosstabAggLabelField();
                        labelField.setRpt(webRptCTHdLabelField);
                        labelField.setWidth(webRptCTHdLabelField.getWidth());
                        labelField.setMinHeight(webRptCTHdLabelField.getHeight());

                        labelField.setText(webRptCTHdLabelField.getText());
                        labelField.setCrosstab(c);

                        cell.addChild(labelField);
                    }
                }
                row.addChild(cell);

                List<WebRptCTHdTextField> hdTextFields = c.getCrosstabRpt().rptColHdTextFields;
                if (!c.isVerticalLayout()) {
                    // In horizontal layout the column header template at the cell's x depth
                    // decides suppression, and setting it hides the aggColSpan columns that start
                    // at this cell's colIndex. A depth past the end of the template list is
                    // skipped.
                    if (hdTextFields != null && !hdTextFields.isEmpty() && ctCell.getXDepth() < hdTextFields.size()) {
                        WebRptCTHdTextField hdTemplate = hdTextFields.get(ctCell.getXDepth());
                        if (hdTemplate.SuppressAggreate) {
                            for (int i = 0; i < aggColSpan; i++) {
                                this.setColVisible(colIndex + i, false);
                            }
                        }
                    }
                }

                hdTextFields = c.getCrosstabRpt().rptRowHdTextFields;
                if (c.isVerticalLayout()) {
                    // The vertical counterpart: the row header template at the cell's y depth
                    // hides aggRowSpan rows, starting at the cell's row index.
                    if (hdTextFields != null && !hdTextFields.isEmpty() && ctCell.getYDepth() < hdTextFields.size()) {
                        WebRptCTHdTextField hdTemplate = hdTextFields.get(ctCell.getYDepth());
                        if (hdTemplate.SuppressAggreate) {
                            for (int i = 0; i < aggRowSpan; i++) {
                                this.setRowVisible(cell.getRowIndex() + i, false);
                            }
                        }
                    }
                }

                // Columns advance by the span, so with aggColSpan 2 successive cells start at
                // columns 0, 2 and 4.
                colIndex += c.getAggColSpan();
            }
            rowIndex += c.getAggRowSpan();
        }
    }
}
