package com.mirevo.web.modules.webreport.client.util;

import com.mirevo.web.Context;
import com.mirevo.web.beans.create.TabularCellDef;
import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.reportLogic.objectLogic.tabularLogic.Columns;
import jet.reportLogic.objectLogic.tabularLogic.Rows;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.util.IntVector;

/**
 * tabular model to make <code>Tabular</code> be convenient to use.
 */
public final class TabularModel implements Discardable {

    // <tabular> to be hold
    private Tabular tabular;
    /**
     * Defaults to ratio mode. Callers working in pixels must switch it off before resizing or
     * reading the layout.
     */
    private boolean usePercentage = true;

    public TabularModel(int rows, int cols) {
        tabular = new Tabular(rows, cols);
    }

    public TabularModel(Tabular tabular) {
        this.tabular = tabular;
    }

    public boolean isUsePercentage() {
        return usePercentage;
    }

    public void setUsePercentage(boolean usePercentage) {
        this.usePercentage = usePercentage;
    }

    /**
     * split one cell of <code>tabular</code> to <code>rowSize</code> rows and <code>colSize</code> columns
     *
     * @param pos      index of cell to be split
     * @param rowSize  row part number of the cell
     * @param colSize  col part number of the cell
     * @return itself
     */
    public TabularModel split(int pos, int rowSize, int colSize) {
        // A size of 1 or less leaves that array null, so only the dimensions asked for get split
        // ratios.
        double[] left = null, right = null;
        // Each share is 1/size rounded half-up to 16 digits. For example, colSize 3 gives
        // 0.3333333333333333 for every column.
        int precision = 16;
        BigDecimal baseNum = new BigDecimal(1);

        if (colSize > 1) {
            // split columns for left and right columns parameter
            left = new double[colSize];
            double arg = baseNum.divide(new BigDecimal(colSize), precision, BigDecimal.ROUND_HALF_UP).doubleValue();
            for (int i = 0; i < colSize; i++) {
                left[i] = arg;
            }
        }

        if (rowSize > 1) {
            // split rows for top and bottom rows parameter
            right = new double[rowSize];
            double arg = baseNum.divide(new BigDecimal(rowSize), precision, BigDecimal.ROUND_HALF_UP).doubleValue();
            for (int j = 0; j < rowSize; j++) {
                right[j] = arg;
            }
        }

        tabular.split(pos, left, right);
        return this;
    }

    /**
     * merge cells of <code>locations</code> into one cell
     *
     * @param locations tabular cell indexes to be merged
     * @return itself
     */
    public TabularModel merge(int[] locations) {
        // Tabular takes an IntVector. Duplicate indexes are passed through as given, unlike in
        // mergeSpan.
        IntVector cells = new IntVector();
        for (int cell : locations) {
            cells.addElement(cell);
        }
        tabular.merge(cells, true, false);
        return this;
    }

    /**
     * judge whether cells within <code>locations</code> can be merged
     *
     * @param locations tabular cell indexes to be checked
     * @return whether the cells can be merged
     */
    public boolean isMergable(int[] locations) {
        IntVector cells = new IntVector();
        for (int cell : locations) {
            cells.addElement(cell);
        }
        return tabular.isMergable(cells);
    }

    /**
     * change width and height of the specified cell
     *
     * @param cellIndex    index of cell(normal location)
     * @param widthArg     cell width to be changed(percentage, or pixels when not using percentage)
     * @param heightArg    cell height to be changed(percentage, or pixels when not using percentage)
     *
     * @return itself
     */
    public TabularModel changeCellSize(int cellIndex, double widthArg, double heightArg) {
        // In ratio mode this scales the current width, e.g. 200 * 1.5 = 300 after rounding. In
        // pixel mode this product is discarded and the argument is truncated to whole pixels, then
        // converted to units.
        int width = StringUtil.round(tabular.getTabularCellWidth(cellIndex) * widthArg);
        int  clientResolution = Context.getClientResolution();
        if(!usePercentage){
            width =  Unit.convertPixelToUnit((int)widthArg,clientResolution);
        }
        // The width is applied before the height is read. Both steps use the same cell index.
        tabular.changeTabularCellWidth(cellIndex, width);
        int  height = StringUtil.round(tabular.getTabularCellHeight(cellIndex) * heightArg);
        if(!usePercentage){
            height =  Unit.convertPixelToUnit((int)heightArg,clientResolution);
        }
        tabular.changeTabularCellHeight(cellIndex, height);
        return this;
    }

    /**
     * change width and height of whole tabular
     *
     *
     * @param widthArg  width to be changed
     * @param heightArg height to be changed
     * @return itself
     */
    public TabularModel changeTabularSize(double widthArg, double heightArg) {
        // Same scaling rule as changeCellSize, but applied to the whole table through the total
        // width and height.
        int width = StringUtil.round(tabular.getTabularWidth()  * widthArg);
        int  clientResolution = Context.getClientResolution();
        if(!usePercentage){
            width =  Unit.convertPixelToUnit((int)widthArg,clientResolution);
        }
        tabular.changeTotalWidth(width);

        int  height = StringUtil.round(tabular.getTabulaHeight() * heightArg);
        if(!usePercentage){
            height =  Unit.convertPixelToUnit((int)heightArg,clientResolution);
        }
        tabular.changeTotalHeight(height);
        return this;
    }

    /**
     * insert an component with id <code>componentId</code> to a cell
     *
     * @param cellIndex     index of cell
     * @param componentId id of the component to be inserted
     * @return itself
     */
    public TabularModel insertComponent(int cellIndex, String componentId) {
        // A cell carries at most one component here. The first son is reused and its id
        // overwritten instead of adding a second entry.
        Vector elements = tabular.getTabularCell(cellIndex).getSons();
        JSONObject currComp = null;

        if ((elements == null) || elements.isEmpty()) {
            // does not contain any component
            currComp = new JSONObject();

            // A cell with no sons vector gets a new one attached, so the added component is stored
            // on the cell.
            if (elements == null) {
                elements = new Vector();
                tabular.getTabularCell(cellIndex).setSons(elements);
            }
            elements.add(currComp);
        } else {
            // This cast requires the first son to be a JSONObject.
            currComp = (JSONObject)elements.get(0);
        }

        currComp.put("id", componentId);

        return this;
    }

    /**
     * remove the component of the <code>cellIndex</code>-th cell
     *
     * @param cellIndex     index of cell
     * @return itself
     */
    public TabularModel removeComponent(int cellIndex) {
        Vector elements = tabular.getTabularCell(cellIndex).getSons();
        // Only the first son is removed. A null or empty list is left unchanged.
        if ((elements != null) && !elements.isEmpty()) {
            elements.remove(0);
        }
        return this;
    }

    /**
     * get definition of tabular layout
     *
     * @return definition of tabular layout
     */
    public TabularDef getTabularDef() {
        // In ratio mode, row, column and cell sizes are fractions of these totals rounded to 8
        // digits. For example, a row of 50 in a total of 200 gives 0.25.
        double totalY = tabular.getTabulaHeight();
        double totalW = tabular.getTabularWidth();
        int rows = tabular.getRowNum();
        int columns = tabular.getColumnNum();

        double[] rowsHeight = new double[rows];

        Rows tRows = tabular.getRows();
        int  clientResolution = Context.getClientResolution();
        for (int i = 0, count = tRows.size(); i < count; i++) {
            if(usePercentage){
                rowsHeight[i] = StringUtil.round(tRows.getGridRowHeightAt(i) / totalY, 8);
            }else{
                rowsHeight[i] = guitools.toolkit.Unit.convertUnitToPixel(tRows.getGridRowHeightAt(i),clientResolution);
            }
        }

        double[] colsWidth = new double[columns];

        Columns tColumns = tabular.getColumns();
        for (int i = 0, count = tColumns.size(); i < count; i++) {
             if(usePercentage){
                colsWidth[i] = StringUtil.round(tColumns.getGridColumnWidthAt(i) / totalW, 8);
             }else{
                 colsWidth[i] = guitools.toolkit.Unit.convertUnitToPixel( tColumns.getGridColumnWidthAt(i),clientResolution);
             }
        }
        List cellDefs = new ArrayList();

        // Cells are listed in the flow order produced by the tree, not by raw index.
        IntVector indexes = tabular.generateTtree().getFlowTabularCell();

        for (int idx = 0, n = indexes.size(); idx < n; idx++) {
            int cellIndex = indexes.elementAt(idx);
            double cellHeight = StringUtil.round(tabular.getTabularCellHeight(cellIndex) / totalY, 8);
            double cellWidth = StringUtil.round(tabular.getTabularCellWidth(cellIndex) / totalW, 8);

            // In pixel mode the fractions computed above are replaced by converted sizes.
            if(!usePercentage){
                cellHeight = guitools.toolkit.Unit.convertUnitToPixel(tabular.getTabularCellHeight(cellIndex), clientResolution);
                cellWidth =  guitools.toolkit.Unit.convertUnitToPixel(tabular.getTabularCellWidth(cellIndex),clientResolution);
            }
            TabularCellDef cellDef = new TabularCellDef(cellIndex, tabular.getMinX(cellIndex), 
                                                        tabular.getMinY(cellIndex), cellWidth, cellHeight,
                                                        tabular.getGridWidth(cellIndex), tabular.getGridHeight(cellIndex));
            Vector comps = tabular.getTabularCell(cellIndex).getSons();
            if ((comps == null) || comps.isEmpty()) {
                // no components
            } else {
                // assume only one component
                JSONObject currComp = (JSONObject)comps.get(0);
                // This getter also changes the cell: a first son without "id" causes all of the
                // cell's sons to be cleared.
                if (currComp.containsKey("id")) {
                    cellDef.setInstanceName(currComp.optString("id", ""));
                } else {
                    // no more components for serializing
                    comps.removeAllElements();
                }
            }
            cellDefs.add(cellDef);
        }

        TabularDef tabularDef = new TabularDef(columns, rows, cellDefs);
        tabularDef.setColsWidth(colsWidth);
        tabularDef.setRowsHeight(rowsHeight);
        // The overall width and height are always given in pixels, whatever usePercentage is.
        tabularDef.setWidth(guitools.toolkit.Unit.convertUnitToPixel(totalW,clientResolution));
        tabularDef.setHeight(guitools.toolkit.Unit.convertUnitToPixel(totalY,clientResolution));
        return tabularDef;
    }

    /**
     * parse a <code>TabularDef</code> instance to create a <code>TabularModel</code>
     *
     * @param tabularDef TabularDef instance to be parsed
     * @return a <code>TabularModel</code> instance
     */
    public static TabularModel parse(TabularDef tabularDef) {
        // Builds a fresh Tabular of rows x columns. Spans are then merged cell by cell in the
        // order the definitions are listed.
        int rows = tabularDef.getRowNum();
        int columns = tabularDef.getColNum();
        Tabular tabular = new Tabular(rows, columns);
        Iterator iter = tabularDef.getCells().iterator();
        TabularCell tabCell = null;

        while (iter.hasNext()) {
            TabularCellDef cellDef = (TabularCellDef)iter.next();
            String id = cellDef.getInstanceName();
            int tx = cellDef.getColIndex();
            int ty = cellDef.getRowIndex();
            int tw = cellDef.getColSpan();
            int th = cellDef.getRowSpan();

            // Merging first lets the lookup at (tx, ty) find the merged cell rather than a single
            // grid cell.
            mergeSpan(tx, ty, tw, th, tabular);
            tabCell = tabular.getTabularCell(tabular.findTabularCellByCell(tx, ty, tabular.getTabularCells()));
            // A cell definition without an instance name adds no component.
            if (tabCell != null && id!=null) {
                JSONObject son = new JSONObject();
                son.put("id", id);
                tabCell.getSons().add(son);
            }
        }

        int  clientResolution = Context.getClientResolution();
        // Sizes that sum to 1 are the fractions getTabularDef writes in ratio mode, shares of the
        // definition's height or width in pixels; other sizes are pixels. Either is truncated to
        // int units. The arrays need at least as many entries as there are rows and columns, or
        // indexing throws.
        double[] rowsHeightPercent = tabularDef.getRowsHeight();
        double rowsScale = ratioScale(rowsHeightPercent, tabularDef.getHeight());
        Rows tRows = tabular.getRows();
        for (int i = 0, count = tRows.size(); i < count; i++) {
            tRows.getGridRow(i).setHeight((int)guitools.toolkit.Unit.convertPixelToUnit(rowsHeightPercent[i] * rowsScale,clientResolution));
        }

        double[] colsWidthPercent = tabularDef.getColsWidth();
        double colsScale = ratioScale(colsWidthPercent, tabularDef.getWidth());
        Columns tColumns = tabular.getColumns();
        for (int i = 0, count = tColumns.size(); i < count; i++) {
              tColumns.getGridColumn(i).setWidth((int)guitools.toolkit.Unit.convertPixelToUnit(colsWidthPercent[i] * colsScale,clientResolution));
        }
        return new TabularModel(tabular);
    }

    /**
     * The total in pixels for sizes that sum to 1 (ratio mode, rounded to 8 digits), else 1.
     */
    private static double ratioScale(double[] sizes, double total) {
        double sum = 0;
        for (double size : sizes) {
            sum += size;
        }
        return Math.abs(sum - 1) < 1e-6 ? total : 1;
    }

    @Override
    public void destroy() {
        // After this, every method that touches the tabular throws a NullPointerException.
        tabular = null;
    }

    /**
     * merge cells according to the given parameters
     *
     * @param x                 x of specified cell(divide into rows * columns part)
     * @param y                  y of specified cell(divide into rows * columns part)
     * @param width             column span of specified cell
     * @param height            row span of specified cell
     * @param tabular  tabular to be merged
     */
    private static void mergeSpan(int x, int y, int width, int height, Tabular tabular) {
        // A 1x1 span needs no merge.
        if (width > 1 || height > 1) {
            Vector tabularCells = null;
            IntVector vector = null;
            int actualIndex = 0;
            vector = new IntVector();
            IntVector cellIds = tabular.getTabularCells();

            // Several grid positions in the span can resolve to the same, already merged cell.
            // That is why each index is added only once.
            for (int j = y; j < y + height; j++) {
                for (int i = x; i < x + width; i++) {
                    actualIndex = tabular.findTabularCellByCell(i, j, cellIds);
                    if (tabular.getTabularCell(actualIndex) != null && !vector.contains(actualIndex)) {
                        vector.addElement(actualIndex);
                    }
                }
            }
            // A merge is done only when the span covers more than one distinct cell.
            if (vector.size() > 1) {
                tabular.merge(vector, true, false);
            }
        }
    }
}
