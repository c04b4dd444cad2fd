package com.mirevo.web.modules.component.client.layout.grid;

import com.mirevo.web.modules.component.client.layout.Container;

import java.util.List;

public class GridRow extends Container {

	public GridRow(String name){
		super(name);
	}

	private int rowIndex = 0;

	public int getRowIndex(){
		return rowIndex;
	}

	public void setRowIndex(int index){
		this.rowIndex=index;
	}

	private int minRowSpan = 0;
	private int maxRowSpan = Integer.MAX_VALUE;

	public Grid getGrid(){
		return (Grid) getParent();
	}

	public GridRow(){
	}

	/**
	 * Measure the Grid row total width and the bigger height of GridItems.
	 * Updates the Grid columns and rows measure and explicit size from each GridItem.
	 */
	@Override
	protected void measure(){
		super.measure();
		int count = numChildren();
		GridItem item = null;

		//The GridRow width is the sum of measured GridItem widths
		//The GridRow height is the biggest measured GridItems height
		measuredWidth = 0;
		// Starting from the extremes lets the first item set both spans; an empty row ends with 0
		// for both.
		minRowSpan = Integer.MAX_VALUE;
		maxRowSpan = Integer.MIN_VALUE;
		for(int i = 0; i < count; i++){
			item = (GridItem) getChildAt(i);
			minRowSpan = Math.min(minRowSpan, item.getRowSpan());
			maxRowSpan = Math.max(maxRowSpan, item.getRowSpan());
			// Updates the shared Grid infos for every cell the item covers.
			applyItemSizes(item);
			measuredWidth += item.getMeasuredWidth();
			// measuredHeight keeps the value left by super.measure() and only grows here.
			measuredHeight = Math.max(measuredHeight, item.getMeasuredHeight());
		}

		if (minRowSpan == Integer.MAX_VALUE){
			minRowSpan = 0;
		}

		if (maxRowSpan == Integer.MIN_VALUE){
			maxRowSpan = 0;
		}
	}

	private void applyItemSizes(GridItem item){
		/*
		 * Creates missing column and row infos for the cells covered by the item
		 * and updates them with the item's measured and explicit sizes.
		 */
		Grid grid = getGrid();

		int colIndex = item.getColIndex();
		int colSpan = item.getColSpan();

		//If the Grid item occupies more than one column,
		//any width beyond the columns' measures goes to one of them.
		int measuredWidth = item.getMeasuredWidth();
		List itemMeasuredColInfos = item.getMeasuredColInfos();

		ColumnInfo autofitColInfo = null;
		int sumMeasure = 0;
		for(int i = 0; i < colSpan; i++){
			grid.checkInfo(colIndex + i,true);
			ColumnInfo colInfo = grid.getColInfo(colIndex + i);
			// Column measures only grow, so the widest item across all rows sets the column.
			colInfo.measure = Math.max(colInfo.measure, ((ColumnInfo) itemMeasuredColInfos.get(i)).measure);
			sumMeasure += colInfo.measure;
			if (item.isControlBySizeInfos()){
				colInfo.measure = Math.max(colInfo.measure, ((ColumnInfo) itemMeasuredColInfos.get(i)).measure);
				colInfo.explicit = Math.max(colInfo.explicit, ((ColumnInfo) itemMeasuredColInfos.get(i)).explicit);
				// Records this row's autofit for the column; the column reports autofit if any row
				// recorded true.
				colInfo.putElementAutofit(getRowIndex(), ((ColumnInfo) itemMeasuredColInfos.get(i)).autofit);
			} else{
				// Only items not controlled by size infos choose a column to receive the extra
				// width.
				if (autofitColInfo == null && colInfo.autofit){
					autofitColInfo = colInfo;
				}
			}
		}
		if (!item.isControlBySizeInfos()){
			//The first autofit column, or else the first column, takes any extra width
			if (autofitColInfo == null){
				autofitColInfo = grid.getColInfo(colIndex);
			}
			if (measuredWidth > sumMeasure){
				// For example, an item 120 wide over two columns measuring 40 and 50 adds 30 to
				// the receiving column.
				autofitColInfo.measure += measuredWidth - sumMeasure;
			}
			if (colSpan == 1){
				//Apply the item explicit width to the column, if it is set.
				if (item.getExplicitWidth() != NaN){
					autofitColInfo.explicit = Math.max(item.getExplicitWidth(), autofitColInfo.explicit);
				}
			}
		}

		int rowSpan = item.getRowSpan();
		int rowIndex = getRowIndex();

		//If the Grid item occupies more than one row,
		//any height beyond the rows' measures goes to one of them.

		int measuredHeight = item.getMeasuredHeight();
		List itemMeasuredRowInfos = item.getMeasuredRowInfos();
		sumMeasure = 0;
		RowInfo autofitRowInfo = null;
		for(int i = 0; i < rowSpan; i++){
			grid.checkInfo(rowIndex + i,false);
			RowInfo rowInfo = grid.getRowInfo(rowIndex + i);
			// The last item measured in a row sets that row's wordwrap.
			rowInfo.wordwrap = ((RowInfo) itemMeasuredRowInfos.get(i)).wordwrap;
			if (isNaN(rowInfo.measure)){
				rowInfo.measure = ((RowInfo) itemMeasuredRowInfos.get(i)).measure;
			}
			sumMeasure += rowInfo.measure;
			if (item.isControlBySizeInfos()){
				rowInfo.measure = Math.max(rowInfo.measure, ((RowInfo) itemMeasuredRowInfos.get(i)).measure);
				rowInfo.explicit = Math.max(rowInfo.explicit, ((RowInfo) itemMeasuredRowInfos.get(i)).explicit);
			} else{
				if (autofitRowInfo == null && rowInfo.autofit){
					autofitRowInfo = rowInfo;
				}
			}
		}
		if (!item.isControlBySizeInfos()){
			//The first autofit row, or else the first row, takes any extra height
			if (autofitRowInfo == null){
				autofitRowInfo = grid.getRowInfo(rowIndex);
			}
			if (measuredHeight > sumMeasure){
				// For example, an item 80 tall over two rows measuring 30 and 20 adds 30 to the
				// receiving row.
				autofitRowInfo.measure += measuredHeight - sumMeasure;
			}
			if (rowSpan == 1){
				//Apply the item explicit height to the row, if it is set.
				if (item.getExplicitHeight() != NaN){
					autofitRowInfo.explicit = Math.max(item.getExplicitHeight(), autofitRowInfo.explicit);
				}
			}
		}
	}

	/**
	 * Sets the size of each child GridItem to the size of the columns and rows it spans.
	 * @param w The layout width.
	 * @param h The layout height.
	 */
	@Override
	protected void updateDisplayList(int w, int h){
		super.updateDisplayList(w, h);
		int count = numChildren();
		GridItem item = null;
		int startPosition = 0;
		/*
		 * Each child gets the summed actual size of its spanned columns and rows
		 * and is moved horizontally to the position of its first column.
		 */
		Grid grid = getGrid();
		for(int i = 0; i < count; i++){

			item = (GridItem) getChildAt(i);

			int itemWidth = grid.getSumColumActualSize(item.getColIndex(),item.getColSpan());
			// The row index comes from this row, since the item reads it from its parent.
			int itemHeight =  grid.getSumRowActualSize(item.getRowIndex(),item.getRowSpan());

			// Only the x offset comes from the grid; y is 0 because the Grid positions the row
			// itself.
			startPosition = grid.getPosition(item.getColIndex(),true);

			item.setActualSize(itemWidth, itemHeight);
			item.moveActual(startPosition, 0);
		}
	}

	@Override
	public void setActualSize(int w, int h){
		// A new row size means its items must be laid out again.
		super.setActualSize(w, h);
		invalidateDisplayList();
	}

	/**
	 * Smallest row span among the items, or 0 for an empty row; it is valid only after measure.
	 */
	public int getMinRowSpan(){
		return minRowSpan;
	}

}
