/*
 * Builds the column header area of a crosstab as grid rows, one row per entry in rptColHdDBFields,
 * filled with header items whose column and row spans follow the nested header cells from the
 * canvas data provider. renderByData creates the rows and keys them by depth in rowByDepth. It
 * then calls buildHeaders, which walks the cell tree depth first with an explicit stack of
 * StackContextInfo frames. A group item is placed only after all its children, because its column
 * span is the sum of theirs; leaf items span the aggregate column count. Without any column
 * dimension, a single row with one total item is built instead, and suppressed totals hide their
 * columns through setColVisible.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.crosstab.WebRptCTHdDBField;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField;
import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.modules.component.client.layout.crosstab.field.CrosstabHeaderDBField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.CrosstabHeaderTotalField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.ICrosstabField;
import com.mirevo.web.modules.component.client.layout.grid.GridRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.WMetaData;

public class CrosstabColHeaderGrid extends CrosstabGrid {
    /**
     * Canvas fetched in renderByData; the other methods read report fields, metadata and spans
     * through it, so renderByData must run before them.
     */
    private CrosstabCanvas crosstab;
    private List colHeaderItems;
    /**
     * Metadata per column header level, indexed by depth like rptColHdDBFields and
     * rptColHdTextFields.
     */
    private List colMetadatas;
    /**
     * Maps depth (Integer) to the GridRow that holds that level's header items; its size is the
     * level count, which total cells use to stretch down to the bottom row.
     */
    private HashMap rowByDepth;
    /**
     * Number of column grouping levels, taken from rptColHdDBFields; it is not set when that list
     * is null.
     */
    private int levelCount;

    @Override
    protected void renderByData() {
        // Rows are created before buildHeaders runs so that every depth it reaches already has a
        // row to add items to.
        super.renderByData();
        crosstab = getCrosstab();
        colHeaderItems = crosstab.getDataProvider().getColHeaderItems();
        colMetadatas = crosstab.getDataProvider().getColMetadatas();
        // A null DB field list means no column dimension, so the else branch builds one row with a
        // single total item.
        if (crosstab.getCrosstabRpt().rptColHdDBFields != null) {
            levelCount = crosstab.getCrosstabRpt().rptColHdDBFields.size();
            rowByDepth = new HashMap();
            for (int i = 0; i < levelCount; i++) {
                GridRow row = new GridRow();
                row.setRowIndex(i);
                rowByDepth.put(i, row);
                // Rows are added in depth order, so a row's child position matches its rowIndex
                // and its depth.
                addChild(row);
            }
            // add col fields
            buildHeaders(colHeaderItems);
        } else { // no col dimension so it is total field
            GridRow row = new GridRow();
            row.setRowIndex(0);
            addChild(row);
            CrosstabHeaderGridItem gridItem = new CrosstabHeaderGridItem();
            gridItem.setColIndex(0);
            gridItem.setDepth(0);
            gridItem.setTotal(true);
            // The total spans all aggregate columns, e.g. three aggregates give a span of 3.
            gridItem.setColSpan(crosstab.getAggColSpan());
            gridItem.setRowSpan(1);
            row.addChild(gridItem);

            CrosstabHeaderTotalField field = new CrosstabHeaderTotalField();
            // Precondition: rptColHdTextFields has at least one entry even without column DB
            // fields, since entry 0 configures the total.
            WebRptCTHdTextField rpt = (WebRptCTHdTextField) crosstab.getCrosstabRpt().rptColHdTextFields.get(0);
            field.setRpt(rpt);
            field.setWidth(rpt.getWidth());
            field.setHeight(rpt.getHeight());
            gridItem.addChild(field);
            if(rpt.SuppressAggreate)setColVisible(0, false);
        }
    }

    private int addHeaderCell(CTHeaderCell headCell, int depth, int colIndex, CrosstabHeaderDBField parentField) {
        WebRptCTHdDBField colHdDBField = (WebRptCTHdDBField) crosstab.getCrosstabRpt().rptColHdDBFields.get(depth);
        WebRptCTHdTextField colHdTextField = (WebRptCTHdTextField) crosstab.getCrosstabRpt().rptColHdTextFields.get(depth);
        WMetaData metaData = (WMetaData) colMetadatas.get(depth);
        GridRow row = (GridRow) rowByDepth.get(depth);
        int currentCellCount = 0;
        int childCellCount = 0;
        LayoutComponent field = null;
        CrosstabHeaderGridItem gridItem = new CrosstabHeaderGridItem();
        gridItem.setColIndex(colIndex);
        gridItem.setDepth(depth);
        gridItem.setTotal(headCell.isTotal());
        int rowSpan;
        if (headCell.getChildHeaderCells() == null || headCell.getChildHeaderCells().isEmpty()) {
            // grouping field
            rowSpan = 1;
            childCellCount = 1;
            childCellCount *= crosstab.getAggColSpan();
            if (!headCell.isTotal()) {
                field = new CrosstabHeaderDBField();
                field.setRpt(colHdDBField);
                ((CrosstabHeaderDBField) field).setParentGroupField(parentField);
                ((CrosstabHeaderDBField) field).setPatterns(metaData.getPatterns());
                ((CrosstabHeaderDBField) field).setSqlType(metaData.getSqlType());
                ((CrosstabHeaderDBField) field).setRoundMode(metaData.getRoundMode());
                ((CrosstabHeaderDBField) field).setMetaData(metaData);
                field.setPercentWidth(100);
                if (colHdDBField.isWordWrap())
                    field.setMinHeight(colHdDBField.getHeight());
                else
                    field.setHeight(colHdDBField.getHeight());
            } else {
                field = new CrosstabHeaderTotalField();
                field.setRpt(colHdTextField);
                field.setPercentHeight(100);
                field.setPercentWidth(100);
                ((CrosstabHeaderTotalField) field).setParentGroupField(parentField);
                rowSpan = rowByDepth.size() - depth;
            }
            field.setData(headCell.getValue());
            field.setCfValues(headCell.getCFValues());
            ((ICrosstabField) field).setCrosstab(crosstab);
            gridItem.addChild(field);
        } else {
            // group header
            field = new CrosstabHeaderDBField();
            for (Iterator it = headCell.getChildHeaderCells().iterator(); it.hasNext();) {
                CTHeaderCell childCell = (CTHeaderCell) it.next();
                currentCellCount = addHeaderCell(childCell, depth + 1, colIndex + childCellCount, (CrosstabHeaderDBField) field);
                childCellCount += currentCellCount;
            }
            field.setRpt(colHdDBField);
            ((CrosstabHeaderDBField) field).setParentGroupField(parentField);
            ((CrosstabHeaderDBField) field).setPatterns(metaData.getPatterns());
            ((CrosstabHeaderDBField) field).setSqlType(metaData.getSqlType());
            ((CrosstabHeaderDBField) field).setRoundMode(metaData.getRoundMode());
            ((CrosstabHeaderDBField) field).setMetaData(metaData);
            field.setData(headCell.getValue());
            field.setCfValues(headCell.getCFValues());
            ((CrosstabHeaderDBField) field).setCrosstab(crosstab);
            field.setPercentWidth(100);
            if (colHdDBField.isWordWrap())
                field.setMinHeight(colHdDBField.getHeight());
            else
                field.setHeight(colHdDBField.getHeight());
            rowSpan = 1;
            gridItem.addChild(field);
        }
        gridItem.setRowSpan(rowSpan);
        gridItem.setColSpan(childCellCount);
        row.addChild(gridItem);
        if(headCell.isTotal()){
            if(colHdTextField.SuppressAggreate){
                for(int i=0; i<childCellCount; i++)
                    setColVisible(colIndex+i, false);
            }
        }
        return childCellCount;
    }

    /**
     * Walks the header cell tree depth first without recursion. Each frame holds one sibling list.
     * On meeting a group cell, the frame records where to resume and is pushed back, and a child
     * frame is pushed on top so the children run first. When a child frame finishes, it caches its
     * total span in the parent's colSpanByCell under the group's index. The resumed parent finds
     * that index cached and places the group item with that span. Example with Q1 and Q2 under a
     * year and aggColSpan 2: Q1 at column 0, Q2 at column 2, the year at column 0 with span 4.
     */
    private void buildHeaders(List headItems) {
        ArrayList colHdDBFields = crosstab.getCrosstabRpt().rptColHdDBFields;
        ArrayList colHdTextFields = crosstab.getCrosstabRpt().rptColHdTextFields;
        Stack stack = new Stack();

        StackContextInfo rootInfo = null;
        StackContextInfo currentInfo;

        // Root frame: top-level cells at depth 0 starting at column 0; with no parent and
        // parentCellIndex -1, it never reports a span upward.
        rootInfo = new StackContextInfo(headItems, 0, 0, -1, null, null);
        stack.push(rootInfo);

        int currentCellCount = 0;
        int childCellCount = 0;
        int depth = 0;
        int colIndex = 0;
        LayoutComponent field = null;

        CrosstabHeaderGridItem gridItem = null;
        List cellDataList = null;
        HashMap colSpanByCell = null;

        // Each pop resumes one frame from its startIndex; a frame is popped once more than the
        // number of group cells in its list.
        while (!stack.isEmpty()) {
            currentInfo = (StackContextInfo) stack.pop();

            // depth indexes the report field lists, colMetadatas and rowByDepth, so the cell tree
            // must be no deeper than the configured level count.
            depth = currentInfo.depth;
            colIndex = currentInfo.colIndex;

            CrosstabHeaderDBField parentField = currentInfo.parentField;
            StackContextInfo parentContext = currentInfo.parentInfo;

            WebRptCTHdDBField colHdDBField = (WebRptCTHdDBField) colHdDBFields.get(depth);
            WebRptCTHdTextField colHdTextField = (WebRptCTHdTextField) colHdTextFields.get(depth);
            WMetaData metaData = (WMetaData) colMetadatas.get(depth);
            GridRow row = (GridRow) rowByDepth.get(depth);

            cellDataList = currentInfo.cellDataList;
            colSpanByCell = currentInfo.colSpanByCell;

            int cellIndex = currentInfo.startIndex;
            CTHeaderCell headCell = null;
            while (cellIndex < cellDataList.size()) {
                currentInfo.iterIndex = cellIndex;
                headCell = null;

                int rowSpan = 1;
                // have placefolder cell so only grabe colSpan saved for this
                // cellIndex and move to next cell
                if (colSpanByCell.containsKey(cellIndex)) {
                    // A cached index here is a group whose children are done: its item was saved
                    // in gridItem when first met, rowSpan was set to 1, and the cache holds the
                    // children's summed span.
                    gridItem = currentInfo.gridItem;
                    rowSpan = currentInfo.rowSpan;
                    childCellCount = ((Integer) colSpanByCell.get(cellIndex)).intValue();
                } else {
                    headCell = (CTHeaderCell) cellDataList.get(cellIndex);
                    currentCellCount = 0;
                    childCellCount = 0;

                    gridItem = new CrosstabHeaderGridItem();
                    currentInfo.gridItem = gridItem;
                    // colIndex is the frame's first column and colSpan the columns used by earlier
                    // siblings, so their sum is this cell's first column.
                    gridItem.setColIndex(colIndex + currentInfo.colSpan);
                    gridItem.setDepth(depth);
                    gridItem.setTotal(headCell.isTotal());

                    List headerCells = headCell.getChildHeaderCells();
                    if (headerCells == null || headerCells.size() == 0) {
                        // base level cell
                        rowSpan = 1;
                        childCellCount = 1;
                        // A leaf covers one column per aggregate, e.g. 2 aggregates give a span of
                        // 2.
                        childCellCount *= crosstab.getAggColSpan();
                        if (!headCell.isTotal()) {
                            field = new CrosstabHeaderDBField();
                            field.setRpt(colHdDBField);
                            ((CrosstabHeaderDBField) field).setParentGroupField(parentField);
                            ((CrosstabHeaderDBField) field).setPatterns(metaData.getPatterns());
                            ((CrosstabHeaderDBField) field).setSqlType(metaData.getSqlType());
                            ((CrosstabHeaderDBField) field).setRoundMode(metaData.getRoundMode());
                            ((CrosstabHeaderDBField) field).setMetaData(metaData);
                            field.setPercentWidth(100);
                            if (colHdDBField.isWordWrap())
                                field.setMinHeight(colHdDBField.getHeight());
                            else
                                field.setHeight(colHdDBField.getHeight());
                        } else {
                            field = new CrosstabHeaderTotalField();
                            field.setRpt(colHdTextField);
                            field.setPercentHeight(100);
                            field.setPercentWidth(100);
                            ((CrosstabHeaderTotalField) field).setParentGroupField(parentField);
                            // A total leaf stretches to the last header row: with 3 levels, a
                            // total at depth 1 gets rowSpan 2.
                            rowSpan = rowByDepth.size() - depth;
                        }
                        field.setData(headCell.getValue());
                        field.setCfValues(headCell.getCFValues());
                        ((ICrosstabField) field).setCrosstab(crosstab);
                        gridItem.addChild(field);
                        // The span is cached and added to the running colSpan at once, so the next
                        // sibling starts right after this cell.
                        colSpanByCell.put(cellIndex, Integer.valueOf(childCellCount));
                        currentInfo.colSpan = currentInfo.colSpan + childCellCount;
                        currentInfo.rowSpan = rowSpan;
                    } else {
                        // need to handle group headerCell's child first. stack
                        stack.push(currentInfo);
                        field = new CrosstabHeaderDBField();
                        // The child frame starts at this cell's first column one level deeper,
                        // remembers cellIndex so it can report back, and passes the new group
                        // field as parent to the child fields.
                        StackContextInfo info = new StackContextInfo(headerCells, depth + 1, colIndex + currentInfo.colSpan, cellIndex, currentInfo, (CrosstabHeaderDBField) field);
                        // Pushed after the current frame so it is popped first and the children
                        // are placed before the group.
                        stack.push(info);

                        field.setRpt(colHdDBField);
                        ((CrosstabHeaderDBField) field).setParentGroupField(parentField);
                        ((CrosstabHeaderDBField) field).setPatterns(metaData.getPatterns());
                        ((CrosstabHeaderDBField) field).setSqlType(metaData.getSqlType());
                        ((CrosstabHeaderDBField) field).setRoundMode(metaData.getRoundMode());
                        ((CrosstabHeaderDBField) field).setMetaData(metaData);
                        field.setData(headCell.getValue());
                        field.setCfValues(headCell.getCFValues());
                        ((CrosstabHeaderDBField) field).setCrosstab(crosstab);
                        field.setPercentWidth(100);
                        if (colHdDBField.isWordWrap())
                            field.setMinHeight(colHdDBField.getHeight());
                        else
                            field.setHeight(colHdDBField.getHeight());
                        gridItem.addChild(field);
                        rowSpan = 1;
                        // Resume point: when this frame is popped again, cellIndex is found in
                        // colSpanByCell and the group item is added then.
                        currentInfo.startIndex = cellIndex;
                        currentInfo.rowSpan = rowSpan;
                        // Leaves the loop without adding the group item, since its span is unknown
                        // until the children finish.
                        break;
                    }
                }
                if (gridItem != null) {
                    gridItem.setRowSpan(rowSpan);
                    gridItem.setColSpan(childCellCount);
                    row.addChild(gridItem);
                    // colSpan already includes this cell, so colSpan minus childCellCount is its
                    // offset inside the frame, e.g. frame column 4, colSpan 6 and span 2 hide
                    // columns 8 and 9.
                    if(gridItem.isTotal() && colHdTextField.SuppressAggreate){
                        for(int i=0; i<childCellCount; i++)
                            setColVisible(colIndex+(currentInfo.colSpan-childCellCount)+i, false);
                    }
                }
                cellIndex++;
            }
            if (parentContext != null) {
                // mark visited
                if (cellIndex >= cellDataList.size()) {
                    // Caching under the group's index lets the resumed parent set the group's
                    // span, and adding to the parent's colSpan places later siblings after the
                    // whole group.
                    parentContext.colSpanByCell.put(currentInfo.parentCellIndex, currentInfo.colSpan); // cache
                    parentContext.colSpan += currentInfo.colSpan;
                    currentInfo.parentField = null;
                    currentInfo.parentInfo = null;
                    currentInfo.gridItem = null;
                }
            }
        }
    }

    /**
     * One stack frame of buildHeaders: a sibling list at one depth plus how far the walk has got
     * through it.
     */
    static class StackContextInfo {
        StackContextInfo(List dataList, int dep, int colInd, int celIndex, StackContextInfo parentInfo, CrosstabHeaderDBField pField) {
            cellDataList = dataList;
            depth = dep;
            this.parentInfo = parentInfo;
            colIndex = colInd;
            parentField = pField;
            parentCellIndex = celIndex;
        }

        List cellDataList = null;
        /**
         * Cell index to column span for handled cells; when a frame resumes, a hit marks a group
         * whose children are done.
         */
        HashMap colSpanByCell = new HashMap();
        StackContextInfo parentInfo;
        CrosstabHeaderDBField parentField;
        /**
         * Group item waiting for its children's span between the break and the resume.
         */
        CrosstabHeaderGridItem gridItem;
        int depth = -1;
        int colIndex = -1;
        /**
         * Columns used so far by handled siblings; once the list is finished it is the frame's
         * total span.
         */
        int colSpan = 0;
        /**
         * Row span of the last item; a group sets 1 before the break and the resume reads it back.
         */
        int rowSpan = 0;
        /**
         * Index at which the next pop resumes.
         */
        int startIndex = 0;
        /**
         * Position of this frame's group cell in the parent's list; -1 for the root.
         */
        int parentCellIndex = -1;
        int iterIndex = -1;
    }
}
