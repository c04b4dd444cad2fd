/*
 * Builds the one-row title grid above the crosstab's row headers: each row-header title field
 * becomes an item in the column given by its depth. All items share one row span. In vertical
 * layout that span is the number of column-header fields; otherwise it is the aggregate row span.
 * No row is added when there are no title fields.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdDBTitleField;
import com.mirevo.web.modules.component.client.layout.crosstab.field.CrosstabHeaderTitleField;
import com.mirevo.web.modules.component.client.layout.grid.GridRow;

import java.util.Iterator;

public class CrosstabRowTitleGrid extends CrosstabGrid {

	@Override
	protected void renderByData() {
		CrosstabCanvas crosstab = getCrosstab();
		WebRptCTCrosstab rpt = crosstab.getCrosstabRpt();
		
		GridRow row = new GridRow();	// 로우를 하나 추가함
		row.setRowIndex(0);
		
		int rowSpan = 0;
		
		if( crosstab.isVerticalLayout() )
		{
			// In vertical layout, titles stretch over the column-header rows, counted from DB
			// fields or else from text fields.
			rowSpan = rpt.rptColHdDBFields != null ? rpt.rptColHdDBFields.size() : rpt.rptColHdTextFields.size();
		} 
		else 
		{
			rowSpan = crosstab.getAggRowSpan();
		}
		
		if( rpt.rptRowHdTitleFields != null && 
			rpt.rptRowHdTitleFields.size() > 0 )
		{
			// Each title occupies the column matching its depth, one column wide.
			for( Iterator it = rpt.rptRowHdTitleFields.iterator(); it.hasNext(); )
			{
				WebRptCTHdDBTitleField titleRpt = (WebRptCTHdDBTitleField)it.next();
				
				CrosstabHeaderGridItem item = new CrosstabHeaderGridItem();
				item.setDepth(titleRpt.getDepth());
				item.setColIndex(titleRpt.getDepth());
				item.setColSpan(1);
				item.setRowSpan(rowSpan);
				
				CrosstabHeaderTitleField field = new CrosstabHeaderTitleField();
				field.setRpt(titleRpt);
				field.setText(titleRpt.getText());	// 텍스트 설정
				field.setPercentWidth(100);
				field.setPercentHeight(100);

				item.addChild(field);
				
				row.addChild(item);
			}
			
			// The row joins the grid only after it has items, leaving the grid empty when no
			// titles are defined.
			addChild(row);
		}
	}	
}
