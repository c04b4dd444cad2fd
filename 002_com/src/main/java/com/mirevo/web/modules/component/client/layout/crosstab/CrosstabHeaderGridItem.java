/*
 * Header cell of a crosstab grid that records its grouping depth and sizes itself from its one
 * text field. measure spreads the field's measured width and height over the spanned columns and
 * rows. updateDisplayList stretches the field over the actual size of those columns and rows.
 * toCTJSONObject appends depth and group index entries, in an order set by whether the owning grid
 * is a row or a column header grid. The group index comes from the outermost group item above this
 * one.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.modules.component.client.layout.crosstab.field.HeaderDataContext;
import com.mirevo.web.modules.component.client.layout.field.TextField;
import com.mirevo.web.modules.component.client.layout.grid.ColumnInfo;
import com.mirevo.web.modules.component.client.layout.grid.Grid;
import com.mirevo.web.modules.component.client.layout.grid.RowInfo;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CrosstabHeaderGridItem extends CrosstabGridItem {
    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    private int depth = 0;

    public CrosstabHeaderGridItem() {
        this("");
    }

    public CrosstabHeaderGridItem(String id) {
        super(id);
    }

    /**
     * Child 0, when present, is cast to TextField, so a header item must hold a text field first.
     */
    protected void measure() {
        int explicitWidth = NaN;
        int explicitHeight = NaN;
        boolean autofit = false;
        boolean wordwrap = false;
        // getspecific field's width as this gridItem's width
        if (numChildren() > 0) {
            TextField textField = (TextField) getChildAt(0);
            measuredWidth = textField.getMeasuredWidth();
            measuredHeight = textField.getMeasuredHeight();

            explicitWidth = textField.getExplicitWidth();
            explicitHeight = textField.getExplicitHeight();

            autofit = textField.isAutofit();
            wordwrap = textField.isWordwrap();
        }
        colInfos.clear();
        // Each column gets an equal share and the last takes the remainder: width 101 over 3
        // columns gives 33, 33 and 35. A share of 0 becomes 10, and with a width of 0 every column
        // stays at 10.
        int defaultColWidth = measuredWidth / colSpan;
        defaultColWidth = (defaultColWidth == 0) ? 10 : defaultColWidth;
        ColumnInfo colInfo = null;
        for (int i = 0; i < colSpan; ++i) {
            colInfo = new ColumnInfo();
            // Only the first spanned column carries the autofit flag.
            if (i == 0) {
                colInfo.autofit = autofit;
            }
            colInfos.add(colInfo);
            colInfo.measure = defaultColWidth;
        }
        if (measuredWidth != 0) {
            colInfo.measure = measuredWidth - defaultColWidth * (colSpan - 1);
        }
        // An explicit width is kept only for a cell spanning a single column.
        if (colSpan == 1) {
            colInfo.explicit = explicitWidth;
        }

        rowInfos.clear();
        // Rows are split the same way, with the remainder on the last row, and every spanned row
        // carries the word wrap flag.
        int defaultRowHeight = measuredHeight / rowSpan;
        defaultRowHeight = (defaultRowHeight == 0) ? 10 : defaultRowHeight;
        RowInfo rowInfo = null;
        for (int i = 0; i < rowSpan; ++i) {
            rowInfo = new RowInfo();
            rowInfo.wordwrap = wordwrap;
            rowInfos.add(rowInfo);
            rowInfo.measure = defaultRowHeight;
        }
        if (measuredHeight != 0) {
            rowInfo.measure = measuredHeight - defaultRowHeight * (rowSpan - 1);
        }
        if (rowSpan == 1) {
            rowInfo.explicit = explicitHeight;
        }
    }

    /**
     * Ignores the passed size and uses the grid's actual sizes of the spanned columns and rows, so
     * the field covers the merged area, e.g. columns 40 and 60 wide give a width of 100.
     */
    protected void updateDisplayList(int width, int height) {
        if (numChildren() == 0)
            return;
        TextField textField = (TextField) getChildAt(0);
        // set text field's actual size same as grid item's size
        Grid crosstabGrid = getGrid();
        int width1 = crosstabGrid.getSumColumActualSize(getColIndex(), getColSpan());
        int height1 = crosstabGrid.getSumRowActualSize(getRowIndex(), getRowSpan());
        textField.setActualSize(width1, height1);
        textField.moveActual(0, 0);
    }

    public JSONObject toCTJSONObject() throws JSONException {
        JSONObject fieldJSONObj = super.toCTJSONObject();
        Grid crosstabGrid = getGrid();
        JSONArray prop = fieldJSONObj.getJSONArray("p");
        // Row header and title grids append depth, 0, 0 and the row group index; other grids
        // append 0, depth, the column group index and 0, filling entries 9 to 12 of p.
        if ((crosstabGrid instanceof CrosstabRowHeaderGrid) || (crosstabGrid instanceof CrosstabRowTitleGrid)) {
            prop.add(Integer.valueOf(getDepth()));
            prop.add(Integer.valueOf(0)); // vertical headIndex
            prop.add(Integer.valueOf(0));
            prop.add(Integer.valueOf(getGroupIndex(true)));
        } else {
            prop.add(Integer.valueOf(0)); // horizontal headIndex
            // just
            // depth
            prop.add(Integer.valueOf(getDepth()));
            prop.add(Integer.valueOf(getGroupIndex(false)));
            prop.add(Integer.valueOf(0));
        }
        return fieldJSONObj;
    }

    private int getGroupIndex(boolean isRow) {
        // for empty fields
        if (numChildren() == 0)
            return 0;
        // -1 marks a first child that is not a header data field.
        if (!(getChildAt(0) instanceof HeaderDataContext))
            return -1;
        CrosstabGridItem gridItem = this;
        HeaderDataContext parentIDC = ((HeaderDataContext) getChildAt(0)).getParentGroupField();
        // Climbs the parent group fields to the outermost one and takes the grid item holding it;
        // with no parent the item stays this one.
        while (parentIDC != null) {
            // parentIDC is in HeaderDataContext interface, but all of them are
            // LayoutComponent
            gridItem = (CrosstabGridItem) ((LayoutComponent) parentIDC).getParent();
            parentIDC = parentIDC.getParentGroupField();
        }
        int aggRowSpan = ((CrosstabGrid) getGrid()).getCrosstab().getAggRowSpan();
        int aggColSpan = ((CrosstabGrid) getGrid()).getCrosstab().getAggColSpan();
        // Dividing the outermost item's index by the aggregate span gives its group position, e.g.
        // column 6 with 2 aggregates gives 3.
        if (isRow)
            return gridItem.getRowIndex() / aggRowSpan;
        return gridItem.getColIndex() / aggColSpan;
    }
}
