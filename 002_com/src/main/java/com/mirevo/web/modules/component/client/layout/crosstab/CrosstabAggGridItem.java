/*
 * Lays out the fields of one crosstab aggregate cell across a block of colSpan by rowSpan grid
 * cells. Child position i maps to an inner row and column, filling column by column when
 * verticalLayout is true and row by row otherwise. measure uses that mapping to take per-row and
 * per-column maxima of child sizes. updateDisplayList sizes and places children from the grid's
 * actual sizes, and toCTJSONObject appends the cell's depths and outermost header indexes. The
 * aggregate grid also calls the inner-index methods to build header lookup keys.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.modules.component.client.layout.crosstab.field.CrosstabAggDBField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.HeaderDataContext;
import com.mirevo.web.modules.component.client.layout.field.TextField;
import com.mirevo.web.modules.component.client.layout.grid.ColumnInfo;
import com.mirevo.web.modules.component.client.layout.grid.Grid;
import com.mirevo.web.modules.component.client.layout.grid.RowInfo;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

public class CrosstabAggGridItem extends CrosstabGridItem {
    /**
     * Defaults to filling the block column by column.
     */
    private boolean verticalLayout = true;

    public boolean isVerticalLayout() {
        return verticalLayout;
    }

    public void setVerticalLayout(boolean verticalLayout) {
        this.verticalLayout = verticalLayout;
    }

    private int xDepth = 0;

    public int getxDepth() {
        return xDepth;
    }

    public void setxDepth(int xDepth) {
        this.xDepth = xDepth;
    }

    private int yDepth = 0;

    public int getyDepth() {
        return yDepth;
    }

    public void setyDepth(int yDepth) {
        this.yDepth = yDepth;
    }

    public CrosstabAggGridItem() {
        this("");
    }

    public CrosstabAggGridItem(String data) {
        super(data);
    }

    /**
     * Rebuilds the row and column infos from scratch on each call, so sizes from an earlier pass
     * do not linger; every child must be a TextField.
     */
    @Override
    protected void measure() {
        int numChildren = this.numChildren();
        this.measuredWidth = 0;
        this.measuredHeight = 0;

        List<RowInfo> rowInfo = getMeasuredRowInfos();
        rowInfo.clear();
        for (int i = 0; i < rowSpan; i++) {
            rowInfo.add(new RowInfo());
        }
        List<ColumnInfo> colInfo = getMeasuredColInfos();
        colInfo.clear();
        for (int i = 0; i < colSpan; i++) {
            colInfo.add(new ColumnInfo());
        }

        for (int i = 0; i < numChildren; i++) {
            int currentRowIdx, currentColIdx;
            if (isVerticalLayout()) {
                // Vertical with rowSpan 2: children 0 and 1 fill column 0 and child 3 lands at row
                // 1, column 1; horizontal with colSpan 3 puts child 3 at row 1, column 0.
                currentRowIdx = i % rowSpan;
                currentColIdx = i / rowSpan;
            } else {
                currentRowIdx = i / colSpan;
                currentColIdx = i % colSpan;
            }
            TextField item = (TextField) getChildAt(i);

            // Each inner row keeps its tallest child's measured and explicit heights and each
            // inner column its widest child's widths; a single autofit child marks its whole
            // column autofit.
            rowInfo.get(currentRowIdx).measure = Math.max(rowInfo.get(currentRowIdx).measure, item.getMeasuredHeight());
            rowInfo.get(currentRowIdx).explicit = Math.max(rowInfo.get(currentRowIdx).explicit, item.getExplicitHeight());

            colInfo.get(currentColIdx).measure = Math.max(colInfo.get(currentColIdx).measure, item.getMeasuredWidth());
            colInfo.get(currentColIdx).explicit = Math.max(colInfo.get(currentColIdx).explicit, item.getExplicitWidth());
            if (item.isAutofit()) {
                colInfo.get(currentColIdx).autofit = true;
            }
        }

        // The cell's measured size is the sum of its row heights and of its column widths.
        for (int i = 0; i < rowSpan; i++) {
            measuredHeight += rowInfo.get(i).measure;
        }

        for (int i = 0; i < colSpan; i++) {
            measuredWidth += colInfo.get(i).measure;
        }
    }

    /**
     * Same mapping as measure; the aggregate grid adds the result to the cell's first grid row to
     * form row header keys.
     */
    public int getAggFieldRowInfoInnerIndex(int index) {
        int innerRowIndex = -1;
        if (isVerticalLayout()) {
            innerRowIndex = index % rowSpan;
        } else {
            innerRowIndex = index / colSpan;
        }
        return innerRowIndex;
    }

    /**
     * Vertical layout divides by rowSpan, horizontal takes the remainder modulo colSpan.
     */
    public int getAggFieldColInfoInnerIndex(int index) {
        int innerColIndex = -1;
        if (isVerticalLayout()) {
            innerColIndex = index / rowSpan;
        } else {
            innerColIndex = index % colSpan;
        }

        return innerColIndex;
    }

    /**
     * Runs the parent's layout first, then gives each child its inner column's actual width and
     * inner row's actual height. Each child is offset by the summed actual sizes, counted from the
     * cell's own column and row up to its inner position.
     */
    @Override
    protected void updateDisplayList(int width, int height) {
        super.updateDisplayList(width, height);

        // Size and position each child within the cell's grid rows and columns
        Grid grid = this.getGrid();

        int numChildren = this.numChildren();

        int currentRowIndex = this.getRowIndex();
        for (int index = 0; index < numChildren; index++) {
            TextField item = (TextField) (getChildAt(index));

            int currentRowIdx = getAggFieldRowInfoInnerIndex(index);
            int currentColIdx = getAggFieldColInfoInnerIndex(index);

            item.setActualSize(grid.getColInfo(this.getColIndex() + currentColIdx).actual, grid.getRowInfo(currentRowIndex + currentRowIdx).actual);
            // set the new position of item within the cell
            item.moveActual(grid.getSumColumActualSize(this.getColIndex(), currentColIdx)
                    , grid.getSumRowActualSize(currentRowIndex, currentRowIdx));
        }
    }

    /**
     * The order of these four appends (xDepth, yDepth, top column group, top row group) fixes
     * their positions in the "p" array.
     */
    @Override
    public JSONObject toCTJSONObject() throws JSONException {
        JSONObject o = super.toCTJSONObject();

        JSONArray p = o.getJSONArray("p");
        p.add(getxDepth());
        p.add(getyDepth());

        p.add(topColGroupIndex());
        p.add(topRowGroupIndex());
        return o;
    }

    // walks up the column group chain to the outermost header item
    private int topColGroupIndex() {
        if (this.numChildren() == 0)
            return 0;

        if (getChildAt(0) instanceof HeaderDataContext) {
            CrosstabAggDBField field = (CrosstabAggDBField) this.getChildAt(0);
            HeaderDataContext parentGroupField = (HeaderDataContext) field.getColParentGroupField();
            CrosstabGridItem itemAct = this;
            // Each step moves to the grid item holding the current header field, so itemAct ends
            // as the outermost header's item; with no column parent it stays this cell.
            while (parentGroupField != null) {
                CrosstabGridItem item = (CrosstabGridItem) ((LayoutComponent) parentGroupField).getParent();
                itemAct = item;
                parentGroupField = parentGroupField.getParentGroupField();
            }
            // The column index is divided by this cell's rowSpan, not the header item's, with
            // integer division truncating.
            return itemAct.getColIndex() / rowSpan;
        } else {
            return -1;
        }
    }

    // walks up the row group chain to the outermost header item
    private int topRowGroupIndex() {
        if (this.numChildren() == 0)
            return 0;

        if (getChildAt(0) instanceof HeaderDataContext) {
            CrosstabAggDBField field = (CrosstabAggDBField) this.getChildAt(0);
            HeaderDataContext parentGroupField = (HeaderDataContext) field.getRowParentGroupField();
            CrosstabGridItem itemAdd = this;
            while (parentGroupField != null) {
                CrosstabGridItem item = (CrosstabGridItem) ((LayoutComponent) parentGroupField).getParent();
                itemAdd = item;
                parentGroupField = parentGroupField.getParentGroupField();
            }
            // Mirrors the column walk along the row parent chain, but divides the row index by
            // this cell's colSpan.
            return itemAdd.getRowIndex() / colSpan;
        } else {
            return -1;
        }
    }
}
