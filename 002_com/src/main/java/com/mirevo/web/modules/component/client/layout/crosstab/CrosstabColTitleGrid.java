/*
 * Builds the column title area: one grid row per column title field, each holding a single title
 * item at column 0 that the field's text fills. In vertical layout the item spans the aggregate
 * columns. Otherwise it spans as many columns as there are row header levels, counted from
 * rptRowHdDBFields or, when that list is null, from rptRowHdTextFields. Nothing is added when the
 * title list is null or empty.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdDBTitleField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.CrosstabHeaderTitleField;
import com.mirevo.web.modules.component.client.layout.grid.GridRow;

import java.util.ArrayList;

public class CrosstabColTitleGrid extends CrosstabGrid {
    @Override
    protected void renderByData() {
        CrosstabCanvas crosstabCanvas = getCrosstab();
        WebRptCTCrosstab crosstabRpt = crosstabCanvas.getCrosstabRpt();
        if(crosstabRpt.rptColHdTitleFields!=null && crosstabRpt.rptColHdTitleFields.size()>0){
            int colSpan;
            if(crosstabCanvas.isVerticalLayout())
                colSpan = crosstabCanvas.getAggColSpan();
            else
                colSpan = crosstabCanvas.getCrosstabRpt().rptRowHdDBFields!=null?crosstabCanvas.getCrosstabRpt().rptRowHdDBFields.size():crosstabCanvas.getCrosstabRpt().rptRowHdTextFields.size();
            int rowIndex = 0;
            for(WebRptCTHdDBTitleField rpt : (ArrayList<WebRptCTHdDBTitleField>)crosstabRpt.rptColHdTitleFields){
                GridRow row = new GridRow();
                row.setRowIndex(rowIndex);
                CrosstabHeaderGridItem headerGridItem = new CrosstabHeaderGridItem();
                // Depth comes from the title field itself, not from the row's position in the
                // list.
                headerGridItem.setDepth(rpt.getDepth());

                headerGridItem.setColIndex(0);
                headerGridItem.setColSpan(colSpan);
                headerGridItem.setRowSpan(1);

                CrosstabHeaderTitleField field = new CrosstabHeaderTitleField();
                field.setRpt(rpt);
                field.setText(rpt.getText());
                field.setPercentHeight(100);
                field.setPercentWidth(100);
                headerGridItem.addChild(field);

                row.addChild(headerGridItem);
                addChild(row);
                rowIndex++;
            }
        }
    }
}
