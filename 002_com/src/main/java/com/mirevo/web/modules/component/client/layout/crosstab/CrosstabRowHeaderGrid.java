/*
 * Builds the crosstab's row-header grid: a tree of header cells from the data provider becomes
 * grid rows whose items span rows and columns. When row-header DB fields are configured,
 * renderRowHeaderTree walks the tree depth first with an explicit stack of StackContextInfo
 * frames. Each leaf cell adds one GridRow, and a parent item is attached to the first row beneath
 * it with a row span summed from its children. Without DB fields, a single total item is built
 * from the first text field instead. Spans are scaled by the canvas's aggRowSpan, and suppressed
 * totals have their rows hidden.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.crosstab.WebRptCTHdDBField;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdTextField;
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

public class CrosstabRowHeaderGrid extends CrosstabGrid {
	private CrosstabCanvas crosstab;
	private List rowHeaderItems;
	private List metaDatas;
	/**
	 * Number of row-header DB fields, i.e. header columns; a total cell at depth d spans
	 * childCount - d of them.
	 */
	private int childCount;
	/**
	 * Count of leaf rows added so far; each new row's index is rowCount * aggRowSpan, so this must
	 * start at zero before each render.
	 */
	private int rowCount;
	
	@Override
	protected void renderByData() {
		super.renderByData();
		
		this.crosstab = getCrosstab();
		
		this.rowHeaderItems = this.crosstab.getDataProvider().getRowHeaderItems();
		this.metaDatas = this.crosstab.getDataProvider().getRowMetadatas();
		
		// Without DB fields the tree is not drawn, and one total item is made from report settings
		// alone.
		if( this.crosstab.getCrosstabRpt().rptRowHdDBFields != null )
		{
			this.childCount = this.crosstab.getCrosstabRpt().rptRowHdDBFields.size();
			this.rowCount = 0;
			
			// 여기는 데이타를 그릴 경우임..
			renderRowHeaderTree(this.rowHeaderItems);
		}
		else
		{
			// 데이타가 없는 경우는 리포트에서 가져온 정보대로 설정
			GridRow row = new GridRow();	// 로우를 하나 추가함
			row.setRowIndex(0);
			addChild(row);
			
			CrosstabHeaderGridItem item = new CrosstabHeaderGridItem();
			item.setColIndex(0);
			item.setDepth(0);
			item.setTotal(true);
			item.setColSpan(1);
			// The lone total item covers every aggregate sub-row of the single data row.
			item.setRowSpan(this.crosstab.getAggRowSpan());
			row.addChild(item);
			
			CrosstabHeaderTotalField totalField = new CrosstabHeaderTotalField();
			// Reads text field 0, so this branch needs at least one row-header text field.
			WebRptCTHdTextField textField = (WebRptCTHdTextField)this.crosstab.getCrosstabRpt().rptRowHdTextFields.get(0);
			totalField.setRpt(textField);
			totalField.setWidth(textField.getWidth());
			totalField.setHeight(textField.getHeight());
			item.addChild(totalField);
			
			if( textField.SuppressAggreate )
			{
				setRowVisible(0, false);
			}
		}
	}
	
	/**
	 * Returned by buildRowHeaderCell: the first grid row a cell's subtree occupies, and how many
	 * grid rows it spans.
	 */
	static class RowHeaderRenderInfo
	{
		public GridRow addingRow;
		public int rowSpan;
		
		protected RowHeaderRenderInfo(GridRow row, int rowSpan)
		{
			this.addingRow = row;
			this.rowSpan = rowSpan;
		}
	}
	
	/**
	 * Recursive form of the row-header build: children are built first, their spans are summed,
	 * and the cell's item joins the first child's row; a leaf creates its own row.
	 */
	private RowHeaderRenderInfo buildRowHeaderCell(CTHeaderCell cell, int depth, CrosstabHeaderDBField parentField)
	{
		WebRptCTHdDBField rpt = (WebRptCTHdDBField)this.crosstab.getCrosstabRpt().rptRowHdDBFields.get(depth);
		WebRptCTHdTextField textField = (WebRptCTHdTextField)this.crosstab.getCrosstabRpt().rptRowHdTextFields.get(depth);
		WMetaData metaData = (WMetaData)metaDatas.get(depth);
		
		GridRow row = null;
		int rowSpan = 0;
		int colSpan = 0;
		
		CrosstabHeaderGridItem item = new CrosstabHeaderGridItem();
		item.setColIndex(depth);
		item.setDepth(depth);
		item.setTotal(cell.isTotal());
		
		// A cell with children gets a DB field one column wide and spans all rows of its children.
		if( cell.getChildHeaderCells() != null && !cell.getChildHeaderCells().isEmpty() )
		{
			CrosstabHeaderDBField field = new CrosstabHeaderDBField();
			
			for( Iterator it = cell.getChildHeaderCells().iterator(); it.hasNext(); )
			{
				CTHeaderCell child = (CTHeaderCell)it.next();
				RowHeaderRenderInfo rhri = buildRowHeaderCell(child, depth + 1, field);
				rowSpan += rhri.rowSpan;
				// Keeps the first child's row so the parent item sits on the top row of its block.
				if( row == null )
				{
					row = rhri.addingRow;
				}
			}
			
			field.setRpt(rpt);
			field.setParentGroupField(parentField);
			field.setPatterns(metaData.getPatterns());
			field.setSqlType(metaData.getSqlType());
			field.setRoundMode(metaData.getRoundMode());
			field.setMetaData(metaData);
			field.setData(cell.getValue());
			field.setCfValues( cell.getCFValues() );	// 조건부서식추가
			field.setCrosstab(this.crosstab);
			
			field.setWidth(rpt.getWidth());
			field.setPercentHeight(100);
			
			item.addChild(field);

			colSpan = 1;
		}
		else
		{
			row = new GridRow();	// 로우를 하나 추가함
			// Row indexes step by aggRowSpan, e.g. with aggRowSpan 2 the third leaf row gets index
			// 4.
			row.setRowIndex(this.rowCount * this.crosstab.getAggRowSpan());
			this.rowCount++;
			addChild(row);
			
			rowSpan = 1 * this.crosstab.getAggRowSpan();
			
			if( cell.isTotal() )
			{
				CrosstabHeaderTotalField totalField = new CrosstabHeaderTotalField();
				totalField.setRpt(textField);
				totalField.setPercentWidth(100);
				totalField.setPercentHeight(100);
				totalField.setParentGroupField(parentField);
				
				// A total leaf fills the rest of the header columns, e.g. childCount 3 at depth 1
				// gives colSpan 2.
				colSpan = this.childCount - depth;
				
				totalField.setData(cell.getValue());
				totalField.setCfValues( cell.getCFValues() );	// 조건부서식추가
				((ICrosstabField)totalField).setCrosstab(this.crosstab);
				item.addChild(totalField);
			}
			else
			{
				CrosstabHeaderDBField field = new CrosstabHeaderDBField();
				field.setRpt(rpt);
				field.setParentGroupField(parentField);
				field.setPatterns(metaData.getPatterns());
				field.setSqlType(metaData.getSqlType());
				field.setMetaData(metaData);
				field.setRoundMode(metaData.getRoundMode());
				
				field.setWidth(rpt.getWidth());
				field.setPercentHeight(100);
				
				colSpan = 1;
				
				field.setData(cell.getValue());
				field.setCfValues( cell.getCFValues() );	// 조건부서식추가
				field.setCrosstab(this.crosstab);
				item.addChild(field);
			}
		}
		
		item.setRowSpan(rowSpan);
		item.setColSpan(colSpan);
		row.addChild(item);
		
		// A suppressed total hides each grid row it spans.
		if( cell.isTotal() && textField.SuppressAggreate )
		{
			for( int i = 0; i < rowSpan; i++ )
			{
				setRowVisible(item.getRowIndex() + i, false);
			}
		}
		
		return new RowHeaderRenderInfo(row, rowSpan);
	}
	
	// 좌측 => 우측 으로 그리기 ---- 가장 좌측부터 우측 마지막항목까지 그려줌
	private void renderRowHeaderTree(List list) {
		// Walks the header tree depth first without recursion: each stack frame holds one list of
		// sibling cells, and a frame pauses at a cell with children and resumes there after the
		// children's frame has reported its span.
		ArrayList rptRowHeaderDBFields = this.crosstab.getCrosstabRpt().rptRowHdDBFields;
		ArrayList rptRowHeaderTextFields = this.crosstab.getCrosstabRpt().rptRowHdTextFields;
		
		int depth = 0;
		int rowIndex = 0;
		int rowSpan = 0;
		int colSpan = 0;
		int breakIndex = 0;
		
		Stack stack = new Stack();
		// Root frame: depth 0, starting at row 0, with no parent and no slot in a parent list.
		stack.push( new StackContextInfo(list, 0, 0, -1, null, null) );
		
		while( !stack.isEmpty() )
		{
			StackContextInfo scInfo = (StackContextInfo)stack.pop();
			depth = scInfo.depth;
			rowIndex = scInfo.rowIndex;
			CrosstabHeaderDBField pfield = scInfo.pfield;
			StackContextInfo pInfo = scInfo.pinfo;
			
			// The report and metadata lists are indexed by depth, so each must have an entry for
			// every depth the tree reaches.
			WebRptCTHdDBField rpt = (WebRptCTHdDBField)rptRowHeaderDBFields.get(depth);
			WebRptCTHdTextField textField = (WebRptCTHdTextField)rptRowHeaderTextFields.get(depth);
			WMetaData metaData = (WMetaData)metaDatas.get(depth);
			
			GridRow row = null;
			
			List cellDataList = scInfo.cellDataList;
			breakIndex = scInfo.breakIndex;
			
			// A resumed frame restarts at breakIndex, the cell it paused on to descend into its
			// children.
			for( int i = breakIndex; i < cellDataList.size(); i++ )
			{
				scInfo.curIterationIndex = i;
				
				CrosstabHeaderGridItem item = null;
				
				// A key already present means this cell's children are done: its item, span and
				// first row come from the values stored by the child frame.
				if( scInfo.rowSpanMap.containsKey(i) )
				{
					item = scInfo.gridItem;
					rowSpan = ((Integer)scInfo.rowSpanMap.get(i)).intValue();
					colSpan = scInfo.colSpan;
					row = (GridRow)scInfo.rowMap.get(i);
				}
				else
				{
					CTHeaderCell cell = (CTHeaderCell)cellDataList.get(i);
					int index = 0;
					rowSpan = 0;
					item = new CrosstabHeaderGridItem();
					scInfo.gridItem = item;
					item.setColIndex(depth);
					item.setDepth(depth);
					item.setTotal(cell.isTotal());
					
					List cellList = cell.getChildHeaderCells();
					
					if( cellList != null && cellList.size() != 0 )
					{
						// The current frame is pushed back before the child frame so the children
						// are popped and built first.
						stack.push(scInfo);
						
						CrosstabHeaderDBField field = new CrosstabHeaderDBField();
						// The child block starts below the rows this frame has filled so far.
						stack.push( new StackContextInfo(cellList, depth + 1, 
														 rowIndex + scInfo.rowSpan, i, scInfo, field) );
						
						field.setRpt(rpt);
						field.setParentGroupField(pfield);
						field.setPatterns(metaData.getPatterns());
						field.setSqlType(metaData.getSqlType());
						field.setRoundMode(metaData.getRoundMode());
						field.setMetaData(metaData);
						field.setData(cell.getValue());
						field.setCfValues( cell.getCFValues() );	// 조건부서식추가
						field.setCrosstab(this.crosstab);
						
						field.setWidth(rpt.getWidth());
						field.setPercentHeight(100);
						
						item.addChild(field);

						colSpan = 1;
						// Remembering i lets the loop re-enter this same cell after its children
						// finish.
						scInfo.breakIndex = i;
						scInfo.colSpan = colSpan;
						
						break;
					}
					
					row = new GridRow();
					// Example: with aggRowSpan 2, the first three leaves get row indexes 0, 2 and
					// 4.
					row.setRowIndex(this.rowCount * this.crosstab.getAggRowSpan());
					this.rowCount++;
					addChild(row);
					
					rowSpan = 1 * this.crosstab.getAggRowSpan();
					
					if( cell.isTotal() )
					{
						CrosstabHeaderTotalField totalField = new CrosstabHeaderTotalField();
						totalField.setRpt(textField);
						totalField.setPercentWidth(100);
						totalField.setPercentHeight(100);
						totalField.setParentGroupField(pfield);
						
						// A total leaf extends to the last header column, e.g. childCount 3 at
						// depth 0 gives colSpan 3.
						colSpan = this.childCount - depth;
						
						totalField.setData(cell.getValue());
						totalField.setCfValues( cell.getCFValues() );	// 조건부서식추가
						((ICrosstabField)totalField).setCrosstab(this.crosstab);
						item.addChild(totalField);
					}
					else
					{
						CrosstabHeaderDBField field = new CrosstabHeaderDBField();
						field.setRpt(rpt);
						field.setParentGroupField(pfield);
						field.setPatterns(metaData.getPatterns());
						field.setSqlType(metaData.getSqlType());
						field.setMetaData(metaData);
						field.setRoundMode(metaData.getRoundMode());
						
						field.setWidth(rpt.getWidth());
						field.setPercentHeight(100);
						
						colSpan = 1;
						
						field.setData(cell.getValue());
						field.setCfValues( cell.getCFValues() );	// 조건부서식추가
						field.setCrosstab(this.crosstab);
						item.addChild(field);
						
					}
					
					// Recording span and row per index lets the completion check below know this
					// cell was built, and not paused for children.
					scInfo.rowSpanMap.put(i, rowSpan);
					scInfo.rowMap.put(i, row);
					scInfo.rowSpan += rowSpan;
					scInfo.colSpan = colSpan;
				}
				
				if( item != null )
				{
					item.setRowSpan(rowSpan);
					item.setColSpan(colSpan);
					// Inserting at position 0 puts a parent item ahead of the child items already
					// added to that row.
					row.addChild(0, item);
					
					if( item.isTotal() && textField.SuppressAggreate )
					{
						for( int j = 0; j < rowSpan; j++ )
						{
							// scInfo.rowSpan already includes this cell, so subtracting rowSpan
							// gives its offset within the frame, e.g. rowIndex 4, frame span 6 and
							// item span 2 hide rows 8 and 9.
							setRowVisible(scInfo.rowIndex + (scInfo.rowSpan - rowSpan) + j, false);
						}
					}
				}
			}
			
			// When the last cell of the list is built (not left for its children), this context's total
			// span and first row are stored in the parent's slot for the cell that owns these children.
			if( pInfo != null &&
				scInfo.curIterationIndex == cellDataList.size() - 1 &&
				scInfo.rowSpanMap.containsKey(cellDataList.size() - 1))
			{
				pInfo.rowSpanMap.put(scInfo.curIndexInPList, scInfo.rowSpan);
				pInfo.rowMap.put(scInfo.curIndexInPList, scInfo.rowMap.get(0));
				
				pInfo.rowSpan += scInfo.rowSpan;
				
				// The finished frame has been popped and is never pushed again, so these
				// references are dropped.
				scInfo.pfield = null;
				scInfo.pinfo = null;
				scInfo.gridItem = null;
				scInfo.rowMap = null;
			}
		}
	}
	
	/**
	 * One stack frame for renderRowHeaderTree: a sibling list at one depth plus progress through
	 * it.
	 */
	static class StackContextInfo
	{
		StackContextInfo(List cellDataList, int depth, int rowIndex, int curIndexInPList,
						 StackContextInfo pinfo, CrosstabHeaderDBField pfield)
		{
			this.cellDataList = cellDataList;
			this.depth = depth;
			this.pinfo = pinfo;
			this.rowIndex = rowIndex;
			this.pfield = pfield;
			this.curIndexInPList = curIndexInPList;
		}
		
		List cellDataList = null;
		int depth = -1;
		StackContextInfo pinfo;
		/**
		 * Per sibling index: total grid rows spanned, filled for leaves directly and for parents
		 * by their child frame.
		 */
		HashMap rowSpanMap = new HashMap();
		/**
		 * Per sibling index: the first grid row of that cell; entry 0 gives the parent the top row
		 * of the whole list.
		 */
		HashMap rowMap = new HashMap();
		CrosstabHeaderDBField pfield;
		CrosstabHeaderGridItem gridItem;
		int colSpan = 0;
		int rowIndex = -1;
		/**
		 * Running sum of spans of the cells finished so far in this list.
		 */
		int rowSpan = 0;
		int breakIndex = 0;
		/**
		 * Position in the parent's list of the cell that owns this list; -1 for the root.
		 */
		int curIndexInPList = -1;
		int curIterationIndex = -1;
	}
}
