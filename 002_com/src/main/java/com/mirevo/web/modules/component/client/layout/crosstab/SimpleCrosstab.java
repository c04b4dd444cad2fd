/*
 * Computes pixel geometry for a crosstab and serializes it as JSON for the client. layout() first
 * measures the aggregate area from the provider's aggregate rows and the report's field templates.
 * It then places the optional title and header grids around that area and records, for each header
 * item, its start index and span. setRpt and setDataProvider must both be called before layout,
 * and layout must run before toCTJSONObject.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.report.crosstab.WebRptCTAggField;
import com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabDataModel;

public class SimpleCrosstab implements ResultObject {
    /**
     * Grids stay null until layout creates them, and the header and title grids exist only when
     * the report has that part.
     */
    public SimpleGridInfo colHeaderGrid;
    public SimpleGridInfo rowHeaderGrid;
    public SimpleGridInfo aggGrid;
    private SimpleGridInfo colTitleGrid;
    private SimpleGridInfo rowTitleGrid;
    private SimpleGridInfo aggTitleGrid;
    private WebRptCTCrosstab rpt;
    private CrosstabDataModel dataProvider;

    public WebRptCTCrosstab getRpt() {
        return rpt;
    }

    public void setRpt(WebRptCTCrosstab rpt) {
        this.rpt = rpt;
    }

    public CrosstabDataModel getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(CrosstabDataModel dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Places grids from the top-left corner. With row header width 100, column header height 40,
     * aggregate title 60 by 30 and aggregate area 300 by 200, vertical layout puts the aggregate
     * title at (100,40) sized 60 by 200 and the aggregate area at (160,40). Horizontal layout
     * gives the title 300 by 30 at (100,40) and puts the area at (100,70).
     */
    public void layout() {
        // The aggregate area is measured first because its width W and height H size the header
        // and title grids.
        aggGrid = new SimpleGridInfo();
        computeColWidths(aggGrid, dataProvider, rpt);
        computeRowHeights(aggGrid, dataProvider, rpt);

        // A missing header counts as zero, so the remaining grids shift up or left without a gap.
        int RH_TEMPLATE_WIDTH = !rpt.hasRowHeader() ? 0 : rpt.getRowHeaderTemplateWidth();
        int CH_TEMPLATE_HEIGHT = !rpt.hasColHeader() ? 0 : rpt.getColHeaderTemplateHeight();
        int W = aggGrid.w;
        int H = aggGrid.h;
        // Without an aggregate title the size is zero by zero, so TW and TH add no offset.
        int[] as = !rpt.hasAggtitle() ? new int[2] : rpt.getAggTitleCellTemplateSize(); // w,h
        int TW = as[0];
        int TH = as[1];
        // Vertical layout places the aggregate title as a column of width TW between the row
        // header and the aggregate area.
        if (rpt.VerticalLayout) {
            if (rpt.hasRowtitle()) {
                rowTitleGrid = new SimpleGridInfo();
                rowTitleGrid.moveActual(0, 0);
                rowTitleGrid.setActualSize(RH_TEMPLATE_WIDTH, CH_TEMPLATE_HEIGHT);
            }
            if (rpt.hasRowHeader()) {
                rowHeaderGrid = new SimpleGridInfo();
                rowHeaderGrid.moveActual(0, CH_TEMPLATE_HEIGHT);
                rowHeaderGrid.setActualSize(RH_TEMPLATE_WIDTH, H);
                fillGridLists(rowHeaderGrid, dataProvider, false);
            }
            if (rpt.hasColtitle()) {
                colTitleGrid = new SimpleGridInfo();
                colTitleGrid.moveActual(RH_TEMPLATE_WIDTH, 0);
                colTitleGrid.setActualSize(TW, CH_TEMPLATE_HEIGHT);
            }
            if (rpt.hasAggtitle()) {
                aggTitleGrid = new SimpleGridInfo();
                aggTitleGrid.moveActual(RH_TEMPLATE_WIDTH, CH_TEMPLATE_HEIGHT);
                aggTitleGrid.setActualSize(TW, H);
            }
            if (rpt.hasColHeader()) {
                colHeaderGrid = new SimpleGridInfo();
                colHeaderGrid.moveActual(RH_TEMPLATE_WIDTH + TW, 0);
                colHeaderGrid.setActualSize(W, CH_TEMPLATE_HEIGHT);
                fillGridLists(colHeaderGrid, dataProvider, true);
            }

            aggGrid.moveActual(RH_TEMPLATE_WIDTH + TW, CH_TEMPLATE_HEIGHT);
            aggGrid.setActualSize(W, H);
        } else {
            if (rpt.hasColtitle()) {
                colTitleGrid = new SimpleGridInfo();
                colTitleGrid.moveActual(0, 0);
                colTitleGrid.setActualSize(RH_TEMPLATE_WIDTH, CH_TEMPLATE_HEIGHT);
            }
            if (rpt.hasRowtitle()) {
                rowTitleGrid = new SimpleGridInfo();
                rowTitleGrid.moveActual(0, CH_TEMPLATE_HEIGHT);
                rowTitleGrid.setActualSize(RH_TEMPLATE_WIDTH, TH);
            }
            if (rpt.hasRowHeader()) {
                rowHeaderGrid = new SimpleGridInfo();
                rowHeaderGrid.moveActual(0, CH_TEMPLATE_HEIGHT + TH);
                rowHeaderGrid.setActualSize(RH_TEMPLATE_WIDTH, H);
                fillGridLists(rowHeaderGrid, dataProvider, false);
            }
            if (rpt.hasColHeader()) {
                colHeaderGrid = new SimpleGridInfo();
                colHeaderGrid.moveActual(RH_TEMPLATE_WIDTH, 0);
                colHeaderGrid.setActualSize(W, CH_TEMPLATE_HEIGHT);
                fillGridLists(colHeaderGrid, dataProvider, true);
            }
            if (rpt.hasAggtitle()) {
                aggTitleGrid = new SimpleGridInfo();
                aggTitleGrid.moveActual(RH_TEMPLATE_WIDTH, CH_TEMPLATE_HEIGHT);
                aggTitleGrid.setActualSize(W, TH);
            }
            aggGrid.moveActual(RH_TEMPLATE_WIDTH, CH_TEMPLATE_HEIGHT + TH);
            aggGrid.setActualSize(W, H);
        }
    }

    /**
     * Builds one [colIndex, rowIndex, colSpan, rowSpan, isTotal] entry per header item and fills
     * only the slots for this direction. A span is the gap to the next item's start, and the last
     * item spans to the provider's total count, so starts 0, 2 and 5 with 8 columns give spans 2,
     * 3 and 3.
     */
    private void fillGridLists(SimpleGridInfo grid, CrosstabDataModel dataProvider, boolean isCol) {
        List list = null;
        int[][] glist;
        int key = -1;
        int index = 0, span = 0, total = 0;
        int i = 0;
        if (isCol) {
            list = dataProvider.getColHeaderItems();
            grid.gwlist = new int[list.size()][5];
            glist = grid.gwlist;
            key = 0;
            index = 2;
            total = dataProvider.getColCount();
        } else {
            list = dataProvider.getRowHeaderItems();
            grid.ghlist = new int[list.size()][5];
            glist = grid.ghlist;
            key = 1;
            index = 3;
            total = dataProvider.getRowCount();
        }
        int lastIndex = 0;
        for (i = 0; i < list.size(); i++) {
            CTHeaderCell cell = (CTHeaderCell) list.get(i);
            glist[i][4] = cell.isTotal() ? 1 : 0;
            int cursor = cell.getIndex();
            if (i != 0) glist[i - 1][index] = cursor - lastIndex;
            glist[i][key] = cursor;
            lastIndex = cursor;
        }
        // After the loop i - 1 is the last item, so the list must hold at least one header item.
        glist[i - 1][index] = total - glist[i - 1][key];
    }

    /**
     * Reads only the first aggregate row, so every row is taken to share its cells and the
     * provider must return at least one row. Each cell has aggColSpan sub-columns, each as wide as
     * its widest field. wlist[i] gets the running x offset, the cell width and its X depth, and
     * gInfo.w gets the sum.
     */
    private void computeColWidths(SimpleGridInfo gInfo, CrosstabDataModel dataProvider, WebRptCTCrosstab rpt) {

        int width = 0;
        List list0 = dataProvider.getAggRows();
        CTAggRow row0 = (CTAggRow) list0.get(0);
        List list = row0.getAggCells();
        int[][] wlist = new int[list.size()][5];
        for (int i = 0; i < list.size(); i++) {
            CTAggCell cell = (CTAggCell) list.get(i);
            List list1 = cell.getAggFields();
            int[] tmp = new int[rpt.aggColSpan];
            for (int j = 0; j < list1.size(); j++) {
                WebRptCTAggField agg = rpt.getAggEntity(cell.getXDepth(), cell.getYDepth(), j).field;
                int index = 0;
                // Fields fill an aggRowSpan by aggColSpan grid, down columns first when vertical
                // and across rows first otherwise. With two by two, horizontal puts fields 0 and 2
                // in sub-column 0, while vertical puts fields 0 and 1 there.
                if (rpt.VerticalLayout) {
                    index = j / rpt.aggRowSpan;
                } else {
                    index = j % rpt.aggColSpan;
                }
                // A field under a column header text field that suppresses aggregates adds no
                // width, and depths beyond that list always count.
                if (agg.getXDepth() >= rpt.rptColHdTextFields.size() || !((WebRptCTHdTextField) rpt.rptColHdTextFields.get(agg.getXDepth())).SuppressAggreate) {
                    tmp[index] = Math.max(tmp[index], agg.getWidth());
                }
            }
            // The offset is taken before this cell's width is added, so the first cell starts at
            // 0.
            wlist[i][0] = width;
            for (int k = 0; k < tmp.length; k++) {
                wlist[i][2] += tmp[k];
                width += tmp[k];
            }
            wlist[i][4] = cell.getXDepth();
        }
        gInfo.w = width;
        gInfo.wlist = wlist;
    }

    /**
     * Mirrors computeColWidths but uses the first cell of every row. Each sub-row is as tall as
     * its tallest field, so two sub-rows of 20 and 15 give a row of 35 and push the next row's y
     * offset down by 35.
     */
    private void computeRowHeights(SimpleGridInfo gInfo, CrosstabDataModel dataProvider, WebRptCTCrosstab rpt) {

        int height = 0;

        List list = dataProvider.getAggRows();
        int[][] hlist = new int[list.size()][5];
        for (int i = 0; i < list.size(); i++) {
            CTAggRow row = (CTAggRow) list.get(i);
            CTAggCell cell = (CTAggCell) row.getAggCells().get(0);
            List list1 = cell.getAggFields();
            int[] tmp = new int[rpt.aggRowSpan];
            for (int j = 0; j < list1.size(); j++) {
                WebRptCTAggField agg = rpt.getAggEntity(cell.getXDepth(), cell.getYDepth(), j).field;
                int index = 0;
                if (rpt.VerticalLayout)
                    index = j % rpt.aggRowSpan;
                else
                    index = j / rpt.aggColSpan;
                if (agg.getYDepth() >= rpt.rptRowHdTextFields.size() || !((WebRptCTHdTextField) rpt.rptRowHdTextFields.get(agg.getYDepth())).SuppressAggreate) {
                    tmp[index] = Math.max(tmp[index], agg.getHeight());
                }
            }
            hlist[i][1] = height;
            for (int k = 0; k < tmp.length; k++) {
                hlist[i][3] += tmp[k];
                height += tmp[k];
            }
            hlist[i][4] = cell.getYDepth();
        }
        gInfo.h = height;
        gInfo.hlist = hlist;
    }


    /**
     * aggarea is always written, so layout must have run first. The other grids appear only if
     * layout created them, and cfs appears only when the provider has formulas.
     */
    public JSONObject toCTJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("aggarea", aggGrid.toCTJSONObject());
        if (colHeaderGrid != null) result.put("colheader", colHeaderGrid.toCTJSONObject());
        if (rowHeaderGrid != null) result.put("rowheader", rowHeaderGrid.toCTJSONObject());
        if (rowTitleGrid != null) result.put("rowtitle", rowTitleGrid.toCTJSONObject());
        if (colTitleGrid != null) result.put("coltitle", colTitleGrid.toCTJSONObject());
        if (aggTitleGrid != null) result.put("aggtitle", aggTitleGrid.toCTJSONObject());

        List formulas = dataProvider.getFormulas();
        if (formulas != null && !formulas.isEmpty()) {
            result.put("cfs", CrosstabAddtionalDatakit.getCrosstabAddtionalDataInfo(dataProvider));
        }
        result.put("aggColSpan", Integer.valueOf(rpt.aggColSpan));
        result.put("aggRowSpan", Integer.valueOf(rpt.aggRowSpan));
        result.put("totalColCount", Integer.valueOf(dataProvider.getColCount()));
        result.put("totalRowCount", Integer.valueOf(dataProvider.getRowCount()));
        result.put("isV", Boolean.valueOf(rpt.VerticalLayout));
        return result;
    }

    @Override
    public Object toJSONObject() throws JSONException {
        return toCTJSONObject();
    }

    @Override
    public String getObjectClass() {
        return null;
    }

    /**
     * Holds one rectangle in crosstab pixel coordinates plus slot tables. The aggregate grid fills
     * wlist and hlist, header grids fill gwlist or ghlist, and title grids fill none; only
     * non-null tables are written.
     */
    static class SimpleGridInfo {
        int x, y, w, h;
        int[][] wlist;
        int[][] hlist;
        int[][] gwlist;
        int[][] ghlist;

        void moveActual(int x, int y) {
            this.x = x;
            this.y = y;
        }

        void setActualSize(int w, int h) {
            this.w = w;
            this.h = h;
        }

        JSONObject toCTJSONObject() {
            JSONObject result = new JSONObject();
            result.put("x", Integer.valueOf(x));
            result.put("y", Integer.valueOf(y));
            result.put("width", Integer.valueOf(w));
            result.put("height", Integer.valueOf(h));
            // In wlist only x, width and depth are filled, and in hlist only y, height and depth;
            // the other slots stay 0.
            if (wlist != null) result.put("wlist", wlist);//[x,y,width,height,depth]
            if (hlist != null) result.put("hlist", hlist);
            if (gwlist != null) result.put("gwlist", gwlist);//[colIndex,rowIndex,colSpan,rowSpan,isTotal]
            if (ghlist != null) result.put("ghlist", ghlist);
            return result;
        }
    }
}
