/*
 * Builds a placeholder crosstab model from a crosstab layout, so the grid can be drawn with format
 * patterns and header texts in place of data values. createDataByOrgData copies the metadata and
 * flags from an existing model when one is given. It then sizes the grid from the layout's row and
 * column header fields and fills it in order: aggregate rows first, then row headers, then column
 * headers. RowTotalOnTop cuts a window out of an existing aggregate grid and relabels its cells
 * from the layout. copyHeaderCells rebuilds the first data branch of a header tree along with its
 * first total cell.
 */
package com.mirevo.web.modules.component.client.util;

import com.mirevo.web.beans.report.crosstab.WebRptCTAggField;
import com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdDBField;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField;
import com.mirevo.web.modules.component.client.data.CTAggCellImpl;
import com.mirevo.web.modules.component.client.data.CTAggFieldImpl;
import com.mirevo.web.modules.component.client.data.CTAggRowImpl;
import com.mirevo.web.modules.component.client.data.CTHeaderCellImpl;
import com.mirevo.web.modules.component.client.data.CrosstabDataModelImpl;
import com.mirevo.web.modules.component.client.data.WDbValueImpl;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggField;
import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabDataModel;

public class CrosstabDummyDataCreator {
	
	/**
	 * If dataModel is null, only the counts, aggregate rows and headers are set. For example, 2
	 * row header fields and 3 column header fields give a row count of 3 and a column count of 4.
	 */
	static public CrosstabDataModel createDataByOrgData(CrosstabDataModel dataModel, WebRptCTCrosstab  crosstab){
		//get crosstabdatamodel
		
		//region, row col ranks.
		int colCount = (crosstab.rptColHdDBFields != null) ? crosstab.rptColHdDBFields.size() : 0;
		int rowCount = (crosstab.rptRowHdDBFields != null) ? crosstab.rptRowHdDBFields.size() : 0;
		
		
		CrosstabDataModelImpl result = new CrosstabDataModelImpl();
		if(dataModel != null){
			
			result.setAggMetadatas(dataModel.getAggMetadatas());
			result.setColMetadatas(dataModel.getColMetadatas());
			result.setRowMetadatas(dataModel.getRowMetadatas());
			result.setFinished(dataModel.isFinished());
			result.setNull(dataModel.isNull());
			result.setDepth2Pattern(dataModel.getDepth2Pattern());
		}
		//calculate the original ranking of col and row
		result.setColCount(colCount + 1);
		result.setRowCount(rowCount + 1);

		//(build rows)
		//first step set Agg rows.

		result.setAggRows(ColumnTotalOnLeft(crosstab)); // default is ColumnTotalLeft
		
		//second step setRowHeaderItems
		
		result.setRowHeaderItems(buildHeaderCells(true ,crosstab, rowCount - 1));
		
		//third step add Column header
		result.setColHeaderItems(buildHeaderCells(false,crosstab, colCount - 1));


		

		return result;
	}

	/**
	 * Produces (rowCount+1) rows, each with (colCount+1) cells, and gives every cell its x and y
	 * depth. Each cell gets one field per aggregate info entry. The field's text is the format of
	 * the layout field that getAggEntity returns for that depth pair and index. For example, 1 row
	 * field, 2 column fields and 2 measures give 2 rows of 3 cells with 2 fields each.
	 */
	static private List ColumnTotalOnLeft( WebRptCTCrosstab  crosstab){
		List result = new ArrayList();

		//region, row col ranks.
		int colCount = (crosstab.rptColHdDBFields != null) ? crosstab.rptColHdDBFields.size() : 0;
		int rowCount = (crosstab.rptRowHdDBFields != null) ? crosstab.rptRowHdDBFields.size() : 0;
		int measureCount =  (crosstab.rptCTAggInfos != null) ? crosstab.rptCTAggInfos.size() : 0;

		//loop2
		for(int y = 0; y <= rowCount; y++){
			CTAggRowImpl aggRowImpl = new CTAggRowImpl();
			List aggCellsImpl = new ArrayList();

			aggRowImpl.setAggCells(aggCellsImpl);

			for (int x = 0; x <= colCount; x++){

				CTAggCellImpl aggCell = new CTAggCellImpl();

				aggCell.setXDepth(x);
				aggCell.setYDepth(y);

				List aggFieldImpls = new ArrayList();

				for(int fieCount = 0; fieCount < measureCount; fieCount++){
					WebRptCTAggField field = crosstab.getAggEntity(aggCell.getXDepth(),aggCell.getYDepth(),fieCount).field;
					CTAggFieldImpl aggFieldImpl = new CTAggFieldImpl();
					WDbValueImpl dbValueImpl = new WDbValueImpl();
					// A blank layout field yields an empty string, so the cell shows nothing
					// rather than a pattern.
					if(field.isBlank()){
						dbValueImpl.setString("");
					}else{
						dbValueImpl.setString(field.getFormat());
					}
					aggFieldImpl.setValue(dbValueImpl);
					aggFieldImpls.add(aggFieldImpl);
				}


				aggCell.setAggFields(aggFieldImpls);

				aggCellsImpl.add(aggCell);
			}
			//add to result
			result.add(aggRowImpl);
		}

		return result;
	}

	
	
	/**
	 * Copies a (rowCount+1) by (colCount+1) window out of an existing aggregate grid. The window
	 * sits at the top or left edge when totals are placed there, and at the bottom or right edge
	 * otherwise. Each copied cell keeps its depths, total flags, field ids and CF values, but its
	 * value becomes the format of the layout field at the same depths.
	 */
	static private List RowTotalOnTop(List agg, WebRptCTCrosstab  crosstab){
		
		List result = new ArrayList();
				
		//region, row col ranks.
		int colCount = (crosstab.rptColHdDBFields != null) ? crosstab.rptColHdDBFields.size() : 0;
		int rowCount = (crosstab.rptRowHdDBFields != null) ? crosstab.rptRowHdDBFields.size() : 0;
		
		// The first row's cell count sets the column window for every row, so agg must be
		// non-empty and its rows must be at least that wide.
		CTAggRow firstRow = (CTAggRow)agg.get(0);
		

		int y_start = 0;
		int y_end = 0;
		int x_start = 0; 
		int x_end = 0;
		
		//loop1
		if(crosstab.RowTotalOnTop == true){
			 y_start = 0;
			 y_end = rowCount;
		}else{
			 // With totals below, the window is the last rowCount+1 rows. For example, 10 rows
			 // with rowCount 2 give rows 7 to 9.
			 y_start = (agg.size() - (rowCount+1));

			 y_end = agg.size() -1;
		}
		
		if(crosstab.ColumnTotalOnLeft == true){
			x_start = 0;
			x_end = colCount;
		}else{
			 // Same for columns: 8 cells with colCount 3 give cells 4 to 7.
			 x_start = firstRow.getAggCells().size() - (colCount + 1);

			 x_end = firstRow.getAggCells().size() - 1;
		}
		
		//loop2
		for(int y = y_start; y <= y_end; y++){
			CTAggRow aggRow = (CTAggRow)agg.get(y);
			CTAggRowImpl aggRowImpl = new CTAggRowImpl();
			List aggCellsImpl = new ArrayList();
			
			aggRowImpl.setAggCells(aggCellsImpl);
			
			for (int x = x_start; x <= x_end; x++){
				
				CTAggCell aggCell = (CTAggCell)aggRow.getAggCells().get(x);
				
				CTAggCellImpl aggCellImpl = new CTAggCellImpl();
				aggCellImpl.setXDepth(aggCell.getXDepth());
				aggCellImpl.setYDepth(aggCell.getYDepth());
				
				aggCellImpl.setColumnTotal(aggCell.isColumnTotal());
				aggCellImpl.setRowTotal(aggCell.isRowTotal());
				aggCellImpl.setTotal(aggCell.isTotal());
				
				List aggFields = aggCell.getAggFields();
				List aggFieldImpls = new ArrayList();
				
				// The number of fields comes from the source cell, not the layout, and each index
				// is looked up in the layout at the cell's own depths.
				for(int fieCount = 0; fieCount < aggFields.size(); fieCount++){
					CTAggField field = (CTAggField)aggFields.get(fieCount);
					
					WebRptCTAggField entityField = crosstab.getAggEntity(aggCell.getXDepth(),aggCell.getYDepth(),fieCount).field;

					CTAggFieldImpl aggFieldImpl = new CTAggFieldImpl();
					aggFieldImpl.setCFValues(field.getCFValues());
					
					aggFieldImpl.setId(field.getId());
					
					WDbValueImpl dbValueImpl = new WDbValueImpl();
					dbValueImpl.setString(entityField.getFormat());
					
					aggFieldImpl.setValue(dbValueImpl);
					
					aggFieldImpls.add(aggFieldImpl);
					
				}
				aggCellImpl.setAggFields(aggFieldImpls);
				
				aggCellsImpl.add(aggCellImpl);
			}
			//add to result
			result.add(aggRowImpl);
		}

		return result;
	}
	
	/**
	 * Returns the two sibling cells for one header level: a data cell showing the header field's
	 * format, and a total cell showing the text field's text. Only the data cell gets children,
	 * built from depth-1. The recursion stops at depth -1, which returns null, so the innermost
	 * data cell keeps no child list. The DB and text field lists must both have an entry at every
	 * depth.
	 */
	static private List buildHeaderCells(boolean isY, WebRptCTCrosstab crosstab, int depth){
		if(depth < 0)return null;
		List result = new ArrayList();
		
		// True puts the total cell after the data cell. It turns false when totals are placed on
		// top (rows) or on the left (columns).
		boolean isTotal_way = true;
		
		WebRptCTHdDBField dbfield = null;
		WebRptCTHdTextField textfield = null;
		
		if(isY){
			dbfield = (WebRptCTHdDBField)crosstab.rptRowHdDBFields.get(depth);
			textfield = (WebRptCTHdTextField)crosstab.rptRowHdTextFields.get(depth);
			
			if(crosstab.RowTotalOnTop == true){
				isTotal_way = false;
			}else{
				isTotal_way = true;
			}
		}else{
			dbfield = (WebRptCTHdDBField)crosstab.rptColHdDBFields.get(depth);
			textfield = (WebRptCTHdTextField)crosstab.rptColHdTextFields.get(depth);
			
			if(crosstab.ColumnTotalOnLeft == true){
				isTotal_way = false;
		   }else{
				isTotal_way = true;
			}
		}
		
		
		CTHeaderCellImpl headerCellTotal = new CTHeaderCellImpl();
		
		CTHeaderCellImpl headerCell = new CTHeaderCellImpl();
		WDbValueImpl dbValueImpl = new WDbValueImpl();
		dbValueImpl.setString(dbfield.getFormat());
		headerCell.setValue(dbValueImpl);
		
		
		
		headerCellTotal.setTotal(true);
		dbValueImpl =  new WDbValueImpl();
		dbValueImpl.setString(textfield.getText());
		headerCellTotal.setValue(dbValueImpl);
		
		
		if(isTotal_way == true){
			result.add(headerCell);
			result.add(headerCellTotal);
		}else{
			result.add(headerCellTotal);
			result.add(headerCell);
		}
		
		List childCells =  buildHeaderCells(isY, crosstab, depth - 1);
		
		if(childCells != null){
			headerCell.setChildHeaderCells(childCells);
		}
		
		
		return result;
		
		
	}
	
	
	/**
	 * Walks one level of an existing header list and adds to result the first total cell as it is,
	 * plus a new cell for the first non-total one. The new cell shows the format of the header
	 * field at this depth and keeps the source CF values. Children are copied by recursing with
	 * depth+1, so depth grows inward here, unlike buildHeaderCells.
	 */
	static private void copyHeaderCells(List leftsource, List result, boolean isY, WebRptCTCrosstab  crosstab, int depth){
		boolean isfoundTotal = false;
		boolean isfoundheader = false;
		
		WebRptCTHdDBField dbfield = null;
		
		if(isY){
			dbfield = (WebRptCTHdDBField)crosstab.rptRowHdDBFields.get(depth);
		}else{
			dbfield = (WebRptCTHdDBField)crosstab.rptColHdDBFields.get(depth);
		}
		
		
		
		for(CTHeaderCell headerCell: (List<CTHeaderCell>)leftsource ){
			if(headerCell.isTotal() && isfoundTotal == false    ){
				//just copy the headerCell
				isfoundTotal = true;
				result.add(headerCell);
				
			}else if(headerCell.isTotal() == false && isfoundheader == false){
				CTHeaderCellImpl headerCellImpl = new CTHeaderCellImpl();
				WDbValueImpl dbValueImpl = new WDbValueImpl();
				dbValueImpl.setString(dbfield.getFormat());
				headerCellImpl.setValue(dbValueImpl);
				headerCellImpl.setCFValues(headerCell.getCFValues());
				
				result.add(headerCellImpl);
				
				isfoundheader = true;
				
				//add the childheadercells;
				if(headerCell.getChildHeaderCells() != null && headerCell.getChildHeaderCells().size() > 0){
					List childResult = new ArrayList();
					headerCellImpl.setChildHeaderCells(childResult);
					//call it self again
					copyHeaderCells(headerCell.getChildHeaderCells(), childResult, isY, crosstab, depth + 1);
				}
				
			}

			// Only the first cell of each kind is used; scanning stops once both are found.
			if(isfoundTotal == true && isfoundheader == true)break;
		}
	
	}
}
