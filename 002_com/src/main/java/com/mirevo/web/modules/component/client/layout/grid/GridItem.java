/*
 * Grid cell that takes its row index from its parent GridRow and, when measured, splits its
 * measured size into per-column and per-row size infos that GridRow merges into the Grid's own
 * infos.
 */
package com.mirevo.web.modules.component.client.layout.grid;

import com.mirevo.web.modules.component.client.layout.Canvas;

import java.util.ArrayList;
import java.util.List;

public class GridItem extends Canvas {

	public GridItem(){
		this("");
	}

	public GridItem(String name){
		super(name);
		setForceMeasure(true);
	}

	/**
	 * Assumes the item sits in a GridRow whose parent is the Grid.
	 */
	public Grid getGrid(){
		return (Grid) getParent().getParent();
	}

	private int colIndex = 0;

	public int getColIndex(){
		return colIndex;
	}

	public void setColIndex(int index){
		this.colIndex=index;
	}

	public int getRowIndex(){
		if (getParent() != null){
			return ((GridRow) getParent()).getRowIndex();
		}
		return -1;
	}

	protected int colSpan = 1;

	public int getColSpan(){
		return colSpan;
	}

	public void setColSpan(int span){
		colSpan=span;
		invalidateSize();
	}

	/**
	 * Rebuilt by measure with one entry per spanned row; GridRow reads entry i for row rowIndex +
	 * i.
	 */
	protected List rowInfos = new ArrayList();

	public List getMeasuredRowInfos(){
		return rowInfos;
	}

	protected List colInfos = new ArrayList();

	public List getMeasuredColInfos(){
		return colInfos;
	}

	protected int rowSpan = 1;

	public int getRowSpan(){
		return rowSpan;
	}

	public void setRowSpan(int span){
		rowSpan=span;
		invalidateSize();
	}

	private boolean controlBySizeInfos = false;

	public void setControlBySizeInfos(boolean controlBySizeInfos) {
		this.controlBySizeInfos=controlBySizeInfos;
	}

	public boolean isControlBySizeInfos() {
		return controlBySizeInfos;
	}

	@Override
	protected void measure(){
		super.measure();

		ColumnInfo colInfo = null;
		colInfos.clear();
		// Example: width 25 over 3 columns gives shares 8 and 8, then the last column gets 25 - 16
		// = 9.
		int w = measuredWidth / colSpan;

		if (w == 0){
			w = Grid.MIN_COL_WIDTH;
		}

		for(int i = 0; i < colSpan; i++){
			colInfo = new ColumnInfo();
			colInfos.add(colInfo);
			colInfo.measure = w;
		}

		if (measuredWidth != 0){
			colInfo.measure = measuredWidth - (w * (colSpan - 1));
		}

		// Only a single-column item passes its explicit width on; a spanning item's explicit width
		// is not split.
		if (colSpan == 1){
			colInfo.explicit = getExplicitWidth();
		}

		RowInfo rowInfo = null;
		rowInfos.clear();
		// Rows are split the same way as columns, with MIN_ROW_HEIGHT as the fallback share.
		int h = measuredHeight / rowSpan;


		if (h == 0){
			h = Grid.MIN_ROW_HEIGHT;
		}

		for(int i = 0; i < rowSpan; i++){
			rowInfo = new RowInfo();
			rowInfos.add(rowInfo);
			rowInfo.measure = h;
		}

		if (measuredHeight != 0){
			rowInfo.measure = measuredHeight - (h * (rowSpan - 1));
		}

		if (rowSpan == 1){
			rowInfo.explicit = getExplicitHeight();
		}
	}
}
