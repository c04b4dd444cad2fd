/*
 * Lays out a crosstab as up to six grids built from the report template and the data model: column
 * header, row header, aggregate area, and row, column and aggregate titles. setRpt must run before
 * setDataProvider, which builds the grids from the template. The aggregate grid is always built
 * there, and measure, updateDisplayList and toCTJSONObject later use it without a null check.
 * measure sums header and aggregate sizes into the canvas size. updateDisplayList gives matching
 * columns and rows across grids one shared actual size, then places each grid in an arrangement
 * chosen by the vertical layout flag.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab;
import com.mirevo.web.modules.component.client.layout.Canvas;
import com.mirevo.web.modules.component.client.layout.grid.SizeInfo;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.util.IntKeyHashtable;

public class CrosstabCanvas extends Canvas {

    /**
     * When set, toCTJSONObject leaves out the formula data under "cfs".
     */
    private boolean sliceLayout = false;
    public boolean isSliceLayout() {
        return sliceLayout;
    }
    public void setSliceLayout(boolean sliceLayout) {
        this.sliceLayout = sliceLayout;
    }

    /**
     * setDataProvider sets the header grids, which stay null when the template has no such header;
     * measure and updateDisplayList test them before use.
     */
    public CrosstabColHeaderGrid colHeaderGrid;
    public CrosstabRowHeaderGrid rowHeaderGrid;
    public CrosstabAggGrid aggGrid;

    /**
     * Title grids are created only when the template asks for them. The row and column title grids
     * are never measured; their actual sizes are copied from the header and aggregate title grids
     * in updateDisplayList.
     */
    private CrosstabColTitleGrid colTitleGrid;
    private CrosstabRowTitleGrid rowTitleGrid;
    private CrosstabAggTitleGrid aggTitleGrid;

    public CrosstabCanvas() {
        this("");
    }

    public CrosstabCanvas(String s) {
        super(s);
    }

    public WebRptCTCrosstab getCrosstabRpt() {
        return (WebRptCTCrosstab) this.getRpt();
    }

    /**
     * setRpt copies these three from the template. The vertical flag chooses which title grid
     * lines up with which header, and how the grids are placed.
     */
    private int boundaryValue;
    private boolean verticalLayout;
    private int aggCount;

    public int getBoundaryValue() {
        return boundaryValue;
    }
    public void setBoundaryValue(int boundaryValue) {
        this.boundaryValue = boundaryValue;
    }
    public boolean isVerticalLayout() {
        return verticalLayout;
    }
    public void setVerticalLayout(boolean verticalLayout) {
        this.verticalLayout = verticalLayout;
    }
    public int getAggCount() {
        return aggCount;
    }

    /**
     * Both spans are read straight from the template cast to WebRptCTCrosstab, so they need setRpt
     * with a crosstab template first.
     */
    public int getAggColSpan() {
        return ((WebRptCTCrosstab) rpt).aggColSpan;
    }

    public int getAggRowSpan() {
        return ((WebRptCTCrosstab) rpt).aggRowSpan;
    }

    @Override
    public void setRpt(WebTemplate rpt) {
        super.setRpt(rpt);
        WebRptCTCrosstab crosstabRpt = (WebRptCTCrosstab) rpt;
        // A template with no aggregate infos gives aggCount 0.
        this.aggCount = crosstabRpt.rptCTAggInfos == null ? 0 : crosstabRpt.rptCTAggInfos.size();
        this.verticalLayout = crosstabRpt.VerticalLayout;
        this.boundaryValue = crosstabRpt.BoundaryValue;
    }

    private CrosstabDataModel dataProvider;
    public CrosstabDataModel getDataProvider() {
        return this.dataProvider;
    }

    /**
     * The model is stored first because each grid reads it through this canvas during
     * renderByData. Grids are then built and added as children in a fixed order: column header,
     * row header, aggregate area, row title, column title, aggregate title. An argument that is
     * not a CrosstabDataModel fails the cast with a ClassCastException.
     */
    public void setDataProvider(Object dataProvider) {
        this.dataProvider = (CrosstabDataModel) dataProvider;

        WebRptCTCrosstab rptCrosstabTemplate = this.getCrosstabRpt();
        if (rptCrosstabTemplate.hasColHeader()) {
            colHeaderGrid = new CrosstabColHeaderGrid();
            colHeaderGrid.setCrosstab(this);
            colHeaderGrid.renderByData();
            this.addChild(colHeaderGrid);
        }

        if (rptCrosstabTemplate.hasRowHeader()) {
            rowHeaderGrid = new CrosstabRowHeaderGrid();
            rowHeaderGrid.setCrosstab(this);
            rowHeaderGrid.renderByData();
            this.addChild(rowHeaderGrid);
        }

        // The aggregate grid is built whatever the template flags say.
        aggGrid = new CrosstabAggGrid();
        aggGrid.setCrosstab(this);
        aggGrid.renderByData();
        this.addChild(aggGrid);

        if (rptCrosstabTemplate.hasRowtitle()) {
            rowTitleGrid = new CrosstabRowTitleGrid();
            rowTitleGrid.setCrosstab(this);
            rowTitleGrid.renderByData();
            this.addChild(rowTitleGrid);
        }

        if (rptCrosstabTemplate.hasColtitle()) {
            colTitleGrid = new CrosstabColTitleGrid();
            colTitleGrid.setCrosstab(this);
            colTitleGrid.renderByData();
            this.addChild(colTitleGrid);
        }

        if (rptCrosstabTemplate.hasAggtitle()) {
            aggTitleGrid = new CrosstabAggTitleGrid();
            aggTitleGrid.setCrosstab(this);
            aggTitleGrid.renderByData();
            this.addChild(aggTitleGrid);
        }
    }

    @Override
    protected void measure() {
        super.measure();

        int totalMeasureWidth = 0;
        int totalMeasureHeight = 0;

        int rowHeaderWidth = 0;
        int colHeaderHeight = 0;
        int aggWidth = 0;
        int aggHeight = 0;

        // Width of the left band: each visible row header column adds its explicit or measured
        // size. In vertical layout the aggregate title columns, which sit beside the row header,
        // add theirs too.
        if (rowHeaderGrid != null) {
            IntKeyHashtable colInfos = rowHeaderGrid.getColInfos();
            for (int i = 0; i < colInfos.size(); i++) {
                SizeInfo info = (SizeInfo)colInfos.get(i);
                info.autofit = info.isElementAutofit();
                if (info.visible) {
                    rowHeaderWidth += info.getExplicitOrMeasuredSize();
                }
            }
        }
        if (aggTitleGrid != null && this.isVerticalLayout()) {
            IntKeyHashtable colInfos = aggTitleGrid.getColInfos();
            for (int i = 0; i < colInfos.size(); i++) {
                SizeInfo info = (SizeInfo)colInfos.get(i);
                if (info.visible) {
                    // Uses measure when explicit equals NaN, otherwise explicit.
                    rowHeaderWidth += info.explicit == NaN ? info.measure : info.explicit;
                }
            }
        }

        IntKeyHashtable colInfos = null;
        SizeInfo info = null;
        restart:
        {
            // Agg column i is paired with column i of the column header grid. When the header
            // column is visible and either column is autofit, the wider one counts: agg 50 and
            // header 80 give 80. With neither autofit, the agg width of 50 stands.
            colInfos = aggGrid.getColInfos();
            for (int i = 0; i < colInfos.size(); i++) {
                info = (SizeInfo)colInfos.get(i);
                info.autofit = info.isElementAutofit();
                if (!info.visible)
                    continue;

                int width = info.getExplicitOrMeasuredSize();
                if (colHeaderGrid != null) {
                    SizeInfo colInfo = colHeaderGrid.getColInfo(i);
                    colInfo.autofit = colInfo.isElementAutofit();
                    if (colInfo.visible) {
                        if (colInfo.autofit || info.autofit) {
                            width = Math.max(width, colInfo.getExplicitOrMeasuredSize());
                        }
                    }
                }
                aggWidth += width;
            }
        }
        // Height of the top band: the visible column header rows, plus, in horizontal layout, the
        // aggregate title rows placed under the column header.
        if (colHeaderGrid != null) {
            IntKeyHashtable rowInfos = colHeaderGrid.getRowInfos();
            for (int i = 0; i < rowInfos.size(); i++) {
                SizeInfo rowInfo = (SizeInfo)rowInfos.get(i);
                if (rowInfo.visible) {
                    colHeaderHeight += rowInfo.explicit == NaN ? rowInfo.measure : rowInfo.explicit;
                }
            }
        }
        if (aggTitleGrid != null && !this.isVerticalLayout()) {
            IntKeyHashtable rowInfos = aggTitleGrid.getRowInfos();
            for (int i = 0; i < rowInfos.size(); i++) {
                SizeInfo rowInfo = (SizeInfo)rowInfos.get(i);
                if (rowInfo.visible) {
                    colHeaderHeight += rowInfo.explicit == NaN ? rowInfo.measure : rowInfo.explicit;
                }
            }
        }
        IntKeyHashtable rowInfos = null;
        SizeInfo rowInfo = null;
        restart:
        {
            rowInfos = aggGrid.getRowInfos();
            for (int i = 0; i < rowInfos.size(); i++) {
                //表头跟cell高度取一个最大值
                rowInfo = (SizeInfo) rowInfos.get(i);
                if (!rowInfo.visible)
                    continue;

                // A row whose matching row header row is hidden adds nothing. Otherwise it adds
                // the larger of explicit and measure, and a word-wrapped header row can raise
                // that: explicit 20, measure 18 and a wrapped header measure of 36 give 36.
                if (rowHeaderGrid != null) {
                    SizeInfo headRowInfo = rowHeaderGrid.getRowInfo(i);
                    if (headRowInfo.visible) {
                        if (headRowInfo.wordwrap)
                            aggHeight += Math.max(headRowInfo.measure, Math.max(rowInfo.explicit, rowInfo.measure));
                        else
                            aggHeight += Math.max(rowInfo.explicit, rowInfo.measure);
                    }
                } else {
                    aggHeight += Math.max(rowInfo.explicit, rowInfo.measure);
                }
            }
        }

        // The canvas is the left band plus the aggregate width wide, and the top band plus the
        // aggregate height tall.
        totalMeasureWidth = rowHeaderWidth + aggWidth;
        totalMeasureHeight = colHeaderHeight + aggHeight;

        this.measuredWidth = totalMeasureWidth;
        this.measuredHeight = totalMeasureHeight;
    }

    @Override
    protected void updateDisplayList(int unscaledWidth, int unscaledHeight)
    {
        super.updateDisplayList(unscaledWidth, unscaledHeight);

        // Each row header column's actual width also goes to the row title column of the same
        // index, and in horizontal layout to the column title column, so the titles align with the
        // header below.
        if(rowHeaderGrid != null) {
            IntKeyHashtable colInfos = rowHeaderGrid.getColInfos();
            for (int i = 0; i < colInfos.size(); i++) {
                SizeInfo info = (SizeInfo)colInfos.get(i);
                info.actual = info.getExplicitOrMeasuredSize();
                if (rowTitleGrid != null) {
                    SizeInfo rowTInfo = rowTitleGrid.getColInfo(i);
                    rowTInfo.actualSetted = true;
                    rowTInfo.actual = info.actual;
                }
                if (colTitleGrid != null && !this.isVerticalLayout()) {
                    SizeInfo colTInfo = colTitleGrid.getColInfo(i);
                    colTInfo.actualSetted = true;
                    colTInfo.actual = info.actual;
                }
            }
        }
        // In vertical layout the aggregate title columns fix their actual widths and pass them to
        // the column title columns above them.
        if (aggTitleGrid != null && this.isVerticalLayout()) {
            IntKeyHashtable colInfos = aggTitleGrid.getColInfos();
            for (int i = 0; i < colInfos.size(); i++) {
                SizeInfo info = (SizeInfo)colInfos.get(i);
                info.actualSetted = true;
                info.actual = info.explicit == NaN ? info.measure : info.explicit;
                if (colTitleGrid != null) {
                    SizeInfo colTInfo = colTitleGrid.getColInfo(i);
                    colTInfo.actualSetted = true;
                    colTInfo.actual = info.actual;
                }
            }
        }

        restart:
        {
            // Every agg column, visible or not, ends with the same actual width as its column
            // header column, widened to the header's size when either is autofit. In horizontal
            // layout the aggregate title column of the same index takes that width as well.
            IntKeyHashtable colInfos = aggGrid.getColInfos();
            for (int i = 0; i < colInfos.size(); i++) {
                SizeInfo info = (SizeInfo)colInfos.get(i);
                int width = info.getExplicitOrMeasuredSize();
                info.actual = width;
                info.actualSetted = true;
                if (colHeaderGrid != null) {
                    SizeInfo colInfo = colHeaderGrid.getColInfo(i);
                    colInfo.actual = colInfo.getExplicitOrMeasuredSize();
                    if (colInfo.autofit || info.autofit) {
                        info.actual = Math.max(info.actual, colInfo.actual);
                    }
                    colInfo.actual = info.actual;
                    colInfo.actualSetted = true;
                }
                if (aggTitleGrid != null && !this.isVerticalLayout()) {
                    SizeInfo colTInfo = aggTitleGrid.getColInfo(i);
                    colTInfo.actualSetted = true;
                    colTInfo.actual = info.actual;
                }
            }
        }
        // Column header row heights are copied to the column title rows, and in vertical layout
        // also to the row title rows beside them.
        if (colHeaderGrid != null) {
            IntKeyHashtable rowInfos = colHeaderGrid.getRowInfos();
            for (int i = 0; i < rowInfos.size(); i++) {
                SizeInfo info = (SizeInfo)rowInfos.get(i);
                info.actual = info.explicit == NaN ? info.measure : info.explicit;
                if (colTitleGrid != null) {
                    SizeInfo rowTInfo = colTitleGrid.getRowInfo(i);
                    rowTInfo.actualSetted = true;
                    rowTInfo.actual = info.actual;
                }
                if (rowTitleGrid != null && this.isVerticalLayout()) {
                    SizeInfo rowTInfo = rowTitleGrid.getRowInfo(i);
                    rowTInfo.actualSetted = true;
                    rowTInfo.actual = info.actual;
                }
            }
        }
        // In horizontal layout the aggregate title rows fix their heights and copy them to the row
        // title rows at the same level.
        if (aggTitleGrid != null && !this.isVerticalLayout()) {
            IntKeyHashtable rowInfos = aggTitleGrid.getRowInfos();
            for (int i = 0; i < rowInfos.size(); i++) {
                SizeInfo info = (SizeInfo)rowInfos.get(i);
                info.actualSetted = true;
                info.actual = info.explicit == NaN ? info.measure : info.explicit;
                if (rowTitleGrid != null) {
                    SizeInfo rowTInfo = rowTitleGrid.getRowInfo(i);
                    rowTInfo.actualSetted = true;
                    rowTInfo.actual = info.actual;
                }
            }
        }
        IntKeyHashtable rowInfos = null;
        SizeInfo rowInfo = null;
        restart:
        {
            rowInfos = aggGrid.getRowInfos();
            for (int i = 0; i < rowInfos.size(); i++) {
                //表头跟cell高度取一个最大值
                rowInfo = (SizeInfo) rowInfos.get(i);
                // Starts from explicit and is raised to measure. A word-wrapped row header row can
                // raise it further only when the height so far is above zero, so explicit 0,
                // measure 0 and a wrapped header of 30 stay at 0. The row header row then takes
                // the same actual height.
                int height = rowInfo.explicit;

                rowInfo.actualSetted = true;
                if (rowHeaderGrid != null) {
                    SizeInfo headRowInfo = rowHeaderGrid.getRowInfo(i);
                    headRowInfo.actualSetted = true;
                    height = Math.max(height, rowInfo.measure);
                    if (headRowInfo.wordwrap && height > 0) {
                        height = Math.max(headRowInfo.measure, height);
                    }
                    rowInfo.actual = height;
                    headRowInfo.actual = rowInfo.actual;
                } else {
                    height = Math.max(height, rowInfo.measure);
                    rowInfo.actual = height;
                }
                // In vertical layout aggregate title row i sits beside agg row i and takes its
                // height.
                if (aggTitleGrid != null && this.isVerticalLayout()) {
                    SizeInfo rowTInfo = aggTitleGrid.getRowInfo(i);
                    rowTInfo.actualSetted = true;
                    rowTInfo.actual = rowInfo.actual;
                }
            }
        }

        // These totals are summed from the actual sizes set above, so they must come after the
        // copying loops.
        int rowHeaderW = rowHeaderGrid == null ? 0 : rowHeaderGrid.getTotalActualSize(rowHeaderGrid.getColInfos().elements());
        int colHeaderH = colHeaderGrid == null ? 0 : colHeaderGrid.getTotalActualSize(colHeaderGrid.getRowInfos().elements());

        int verticalLayoutW = aggTitleGrid == null ? 0 : aggTitleGrid.getTotalActualSize(aggTitleGrid.getColInfos().elements());
        int verticalLayoutH = aggTitleGrid == null ? 0 : aggTitleGrid.getTotalActualSize(aggTitleGrid.getRowInfos().elements());

        int aggWidth = aggGrid.getTotalActualSize(aggGrid.getColInfos().elements());
        int aggHeight = aggGrid.getTotalActualSize(aggGrid.getRowInfos().elements());

        // Vertical: row title at top left with the row header under it, column title and aggregate
        // title in a band to their right, then the column header and the aggregate grid. For
        // example rowHeaderW 100, verticalLayoutW 60 and colHeaderH 40 put the aggregate grid at
        // (160, 40).
        if (this.isVerticalLayout()) {
            if (rowTitleGrid != null) {
                rowTitleGrid.moveActual(0, 0);
                rowTitleGrid.setActualSize(rowHeaderW, colHeaderH);
            }
            if (rowHeaderGrid != null) {
                rowHeaderGrid.moveActual(0, colHeaderH);
                rowHeaderGrid.setActualSize(rowHeaderW, aggHeight);
            }
            if (colTitleGrid != null) {
                colTitleGrid.moveActual(rowHeaderW, 0);
                colTitleGrid.setActualSize(verticalLayoutW, colHeaderH);
            }
            if (aggTitleGrid != null) {
                aggTitleGrid.moveActual(rowHeaderW, colHeaderH);
                aggTitleGrid.setActualSize(verticalLayoutW, aggHeight);
            }
            if (colHeaderGrid != null) {
                colHeaderGrid.moveActual(rowHeaderW + verticalLayoutW, 0);
                colHeaderGrid.setActualSize(aggWidth, colHeaderH);
            }
            aggGrid.moveActual(rowHeaderW + verticalLayoutW, colHeaderH);
            aggGrid.setActualSize(aggWidth, aggHeight);
        } else {
            // Horizontal: column title at top left, the row title below it with the aggregate
            // title's height, then the row header. Column header, aggregate title and aggregate
            // grid are stacked to the right, so colHeaderH 40 and verticalLayoutH 20 put the
            // aggregate grid at y 60.
            if (colTitleGrid != null) {
                colTitleGrid.moveActual(0, 0);
                colTitleGrid.setActualSize(rowHeaderW, colHeaderH);
            }
            if (rowTitleGrid != null) {
                rowTitleGrid.moveActual(0, colHeaderH);
                rowTitleGrid.setActualSize(rowHeaderW, verticalLayoutH);
            }
            if (rowHeaderGrid != null) {
                rowHeaderGrid.moveActual(0, colHeaderH + verticalLayoutH);
                rowHeaderGrid.setActualSize(rowHeaderW, aggHeight);
            }
            if (colHeaderGrid != null) {
                colHeaderGrid.moveActual(rowHeaderW, 0);
                colHeaderGrid.setActualSize(aggWidth, colHeaderH);
            }
            if (aggTitleGrid != null) {
                aggTitleGrid.moveActual(rowHeaderW, colHeaderH);
                aggTitleGrid.setActualSize(aggWidth, verticalLayoutH);
            }
            aggGrid.moveActual(rowHeaderW, colHeaderH + verticalLayoutH);
            aggGrid.setActualSize(aggWidth, aggHeight);
        }
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        return this.toCTJSONObject();
    }

    public JSONObject toCTJSONObject() throws JSONException {
        // "aggarea" is always present; each other grid appears only when it was built.
        JSONObject content = new JSONObject();
        content.put("aggarea", aggGrid.toCTJSONObject());
        if (colHeaderGrid != null) {
            content.put("colheader", colHeaderGrid.toCTJSONObject());
        }
        if (rowHeaderGrid != null) {
            content.put("rowheader", rowHeaderGrid.toCTJSONObject());
        }
        if (rowTitleGrid != null) {
            content.put("rowtitle", (rowTitleGrid).toCTJSONObject());
        }
        if (colTitleGrid != null) {
            content.put("coltitle", (colTitleGrid).toCTJSONObject());
        }
        if (aggTitleGrid != null) {
            content.put("aggtitle", aggTitleGrid.toCTJSONObject());
        }

        // Formula data goes under "cfs" only outside slice layout, and only when the data provider
        // returns a non-empty formula list.
        if (!isSliceLayout()) {
            List formulas = getDataProvider().getFormulas();
            if (formulas != null && !formulas.isEmpty()) {
                JSONObject aggAdditionalData = CrosstabAddtionalDatakit.getCrosstabAddtionalDataInfo(getDataProvider());
                content.put("cfs", aggAdditionalData);
            }
        }

        // Both spans are written whatever grids exist.
        content.put("aggColSpan", Integer.valueOf(getAggColSpan()));
        content.put("aggRowSpan", Integer.valueOf(getAggRowSpan()));
        return content;
    }
}
