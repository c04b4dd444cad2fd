package com.mirevo.web.modules.component.client.layout.grid;

import com.mirevo.web.modules.component.client.layout.Canvas;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.util.IntKeyHashtable;

/**
 * The Grid acts as a composite container with a grid-based layout for its
 * children. Its child components must all be GridRows, which hold GridItems.
 * The Grid lays out its GridRows from top to bottom, and each GridRow places
 * its GridItems by their column index.
 *
 * <p>
 * The columns and rows are sized independently through their size infos.
 * The column span and row span of a GridItem define the number of columns
 * and rows that it takes up in the grid. The size of the Grid is the sum of
 * the explicit or measured sizes of its visible rows and columns.
 * </p>
 *
 * @see GridRow
 * @see GridItem
 */
public class Grid extends Canvas {

	/**
	 * Defines the minimum Grid row height.
	 * This is used if the measured height per row of an item is 0.
	 */
	public static final int MIN_ROW_HEIGHT = 10;

	public static final int MIN_COL_WIDTH = 10;

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Row Infos
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	protected IntKeyHashtable rowInfos;

	/**
	 * Returns the live table, so changes made through it affect the grid's layout.
	 */
	public IntKeyHashtable getRowInfos(){
		return rowInfos;
	}

	/**
	 * Returns null for an index that no info has been created for.
	 */
	public RowInfo getRowInfo(int index){
		return (RowInfo) rowInfos.get(index);
	}

	public void setRowInfo(int index,RowInfo rInfo){
		rowInfos.put(index,rInfo);
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Column Infos
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	protected IntKeyHashtable colInfos;

	public IntKeyHashtable getColInfos(){
		return colInfos;
	}

	public ColumnInfo getColInfo(int index){
		return (ColumnInfo) colInfos.get(index);
	}

	public void setColInfo(int index,ColumnInfo cInfo){
		colInfos.put(index,cInfo);
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Grid Cols|Rows autofit
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	private boolean defaultRowAutofit = true;

	public boolean isDefaultRowAutofit(){
		return defaultRowAutofit;
	}

	public void setDefaultRowAutofit(boolean defaultRowAutofit){
		this.defaultRowAutofit=defaultRowAutofit;
	}

	private boolean defaultColAutofit = false;

	public boolean isDefaultColAutofit(){
		return defaultColAutofit;
	}

	public void setDefaultColAutofit(boolean defaultColAutofit){
		this.defaultColAutofit=defaultColAutofit;
	}

	/**
	 * Creates the info for an index on first use, with the grid's default autofit; an existing
	 * info is left unchanged. Per-index setters call this first, so the info they change is never
	 * null.
	 */
	public void checkInfo(int index,boolean col){
		if (col){
			if (getColInfo(index) == null){
				ColumnInfo cInfo = new ColumnInfo();
				cInfo.autofit=defaultColAutofit;
				setColInfo(index,cInfo);
			}
		}else{
			if (getRowInfo(index) == null){
				RowInfo rInfo = new RowInfo();
				rInfo.autofit=defaultRowAutofit;
				setRowInfo(index,rInfo);
			}
		}
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Grid Cols|Rows visible
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Makes visible the Grid column.
	 * @param index The column index.
	 * @param visible Visible Grid column.
	 */
	public void setColVisible(int index,boolean visible){
		checkInfo(index,true);
		getColInfo(index).visible=visible;
		// Visibility changes the summed grid size, so measure and layout are both invalidated; the
		// autofit and size setters only invalidate layout.
		invalidateSize();
		invalidateDisplayList();
	}

	/**
	 * Makes visible the Grid row.
	 * @param index The row index.
	 * @param visible Visible Grid row.
	 */
	public void setRowVisible(int index,boolean visible){
		checkInfo(index,false);
		getRowInfo(index).visible=visible;
		invalidateSize();
		invalidateDisplayList();
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Grid Cols autofit
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Sets whether a Grid column is autofit.
	 * An autofit column uses the larger of its measured and explicit width;
	 * otherwise the explicit width is used when set, else the measured width.
	 * @param index The column index.
	 * @param autofit Autofit the Grid column.
	 */
	public void setColumnAutofit(int index,boolean autofit){
		checkInfo(index,true);
		getColInfo(index).autofit=autofit;
		invalidateDisplayList();
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Grid Rows autofit
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Sets whether a Grid row is autofit.
	 * An autofit row uses the larger of its measured and explicit height;
	 * otherwise the explicit height is used when set, else the measured height.
	 * @param index The row index.
	 * @param autofit Autofit the Grid row.
	 */
	public void setRowAutofit(int index,boolean autofit){
		checkInfo(index,false);
		getRowInfo(index).autofit=autofit;
		invalidateDisplayList();
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Grid Cols width
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Sets the explicit widths of the Grid columns, starting at column 0.
	 * @param widths The Grid columns width.
	 */
	public void setColumnsWidth(int[] widths){
		// Only indices 0 to widths.length - 1 are touched; later columns keep their widths.
		for(int i=0;i < widths.length;i++){
			checkInfo(i,true);
			getColInfo(i).explicit=widths[i];
		}
		invalidateDisplayList();
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Grid Rows height
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Sets the explicit heights of the Grid rows, starting at row 0.
	 * @param heights The Grid rows height.
	 */
	public void setRowsHeight(int[] heights){
		// Only indices 0 to heights.length - 1 are touched; later rows keep their heights.
		for(int i=0;i < heights.length;i++){
			checkInfo(i,false);
			getRowInfo(i).explicit=heights[i];
		}
		invalidateDisplayList();
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Grid Cols|Rows width|height
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Sets the width of an individual Grid column.
	 * @param index The column index.
	 * @param width The Grid column width.
	 */
	public void setColumnWidth(int index,int width){
		checkInfo(index,true);
		getColInfo(index).explicit=width;
		invalidateDisplayList();
	}

	/**
	 * Sets the height of an individual Grid row.
	 * @param index The row index.
	 * @param height The Grid row height.
	 */
	public void setRowHeight(int index,int height){
		checkInfo(index,false);
		getRowInfo(index).explicit=height;
		invalidateDisplayList();
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Constructors
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public Grid(){
		// Unnamed grids use an empty name.
		this("");
	}

	public Grid(String name){
		super(name);
		rowInfos=new IntKeyHashtable();
		colInfos=new IntKeyHashtable();
	}

	/**
	 * Get the Grid cells, including every cell covered by an item's spans.
	 * @return The Grid cells table, where key is a 'colIndex_rowIndex' string.
	 */
	public Map getCellsTable(){
		HashMap cellsMap=new HashMap();
		int numRows=numChildren();
		for(int i=0;i < numRows;i++){
			GridRow row=(GridRow) getChildAt(i);
			int numCols=row.numChildren();
			for(int j=0;j < numCols;j++){
				GridItem item=(GridItem) row.getChildAt(j);
				fillCellsTable(cellsMap,item);
			}

		}
		return cellsMap;
	}

	private void fillCellsTable(Map cellsMap,GridItem item){
		int colIndex=item.getColIndex();
		int colSpan=item.getColSpan();
		int rowSpan=item.getRowSpan();
		int rowIndex=item.getRowIndex();
		for(int i=0;i < colSpan;i++){
			for(int j=0;j < rowSpan;j++){
				// A 2x2 item at column 1, row 3 fills keys 1_3, 2_3, 1_4 and 2_4. A later item
				// covering the same cell replaces the earlier one.
				cellsMap.put((colIndex + i) + "_" + (rowIndex + j),item);
			}
		}
	}

	/**
	 * Measure the Grid size.
	 */
	@Override
	protected void measure(){
		// Hidden columns and rows add nothing. Infos exist only for indices touched by a setter or
		// by a measured item.
		measuredWidth=getTotalExplictOrMeasureSize(colInfos.elements());
		measuredHeight=getTotalExplictOrMeasureSize(rowInfos.elements());
	}

	/**
	 * Sizes and positions each GridRow.
	 * @param w The layout width.
	 * @param h The layout height.
	 */
	@Override
	protected void updateDisplayList(int w,int h){
		/*
		 * Resolves the actual size of each row and column, then stacks the rows
		 * from top to bottom.
		 */
		updateActualSizes(rowInfos.elements());
		// Infos with actualSetted keep their actual size; all others take the explicit or measured
		// size.
		updateActualSizes(colInfos.elements());
		int count=numChildren();
		for(int i=0;i < count;i++){
			GridRow row=(GridRow) getChildAt(i);

			//The row gets the total columns width and the height of its minimum row span.
			int rowWidth=getTotalActualSize(colInfos.elements());
			// A row is as tall as the rows covered by its shortest-spanning item, so taller items
			// extend into the rows below.
			int rowHeight=getMinRowActualSize(row);
			row.setActualSize(rowWidth,rowHeight);

			// Each row is placed at the offset of its own row index.
			row.moveActual(0,getPosition(row.getRowIndex(),false));
		}
	}

	private int getMinRowActualSize(GridRow row){
		int rowIndex=row.getRowIndex();
		int minRowSpan=row.getMinRowSpan();
		return sumActualSize(rowIndex,minRowSpan,false);
	}

	private void updateActualSizes(List colInfos){
		Iterator it=colInfos.iterator();
		while(it.hasNext()){
			SizeInfo rInfo=(SizeInfo) it.next();
			if (!rInfo.actualSetted){
				rInfo.actual=rInfo.getExplicitOrMeasuredSize();
			}
		}
	}

	public int getTotalActualSize(List sizeInfos){
		int totalActualSize=0;
		Iterator it=sizeInfos.iterator();
		while(it.hasNext()){
			SizeInfo info=(SizeInfo) it.next();
			if (info.visible){
				totalActualSize+=info.actual;
			}
		}
		return totalActualSize;
	}

	public int getSumColumActualSize(int index,int span){
		return sumActualSize(index,span,true);
	}

	public int getSumRowActualSize(int index,int span){
		return sumActualSize(index,span,false);
	}

	/**
	 * Every index in the range needs an info, or the null info throws a NullPointerException;
	 * hidden entries add 0. For example, widths 60, 40 (hidden) and 30 give 90 for index 0 with
	 * span 3.
	 */
	private int sumActualSize(int index,int span,boolean col){
		int sumActualSize=0;
		for(int i=0;i < span;i++){
			SizeInfo info;
			if (col){
				info=getColInfo(index + i);
			}else{
				info=getRowInfo(index + i);
			}
			if (info.visible){
				sumActualSize+=info.actual;
			}
		}
		return sumActualSize;
	}

	/**
	 * The offset is the sum of the visible sizes before the index, so index 0 is at 0.
	 */
	public int getPosition(int index,boolean col){
		int permitedSize=0;
		for(int i=0;i < index;i++){
			SizeInfo info;
			if (col){
				info=getColInfo(i);
			}else{
				info=getRowInfo(i);
			}
			if (info.visible){
				permitedSize+=info.actual;
			}
		}
		return permitedSize;
	}

	protected int getTotalExplictOrMeasureSize(List sizeInfos){
		int totalExplicit=0;
		Iterator it=sizeInfos.iterator();
		while(it.hasNext()){
			SizeInfo info=(SizeInfo) it.next();
			if (info.visible){
				totalExplicit+=info.getExplicitOrMeasuredSize();
			}
		}
		return totalExplicit;
	}

	/**
	 * Items in earlier rows that cross rowIndex are cut to end above it, then every row from
	 * rowIndex on is removed.
	 */
	public void splitGridByRowIndex(int rowIndex){
		for(int i=0;i < rowIndex;i++){
			GridRow row=(GridRow) getChildAt(i);
			for(int j=0;j < row.numChildren();j++){
				GridItem item=(GridItem) row.getChildAt(j);
				// The item starts above rowIndex and ends below it.
				if (item.getRowIndex() < rowIndex && item.getRowIndex() + item.getRowSpan() > rowIndex){
					splitItem(item,rowIndex);
				}
			}
		}

		// Removes from the end so the remaining indices stay valid.
		for(int i=getChildren().size() - 1;i >= rowIndex;i--){
			removeChildAt(i);
		}

	}

	private void splitItem(GridItem item,int rowIndex){
		if (item.getRowSpan() > 1 && item.getRowIndex() < rowIndex && item.getRowIndex() + item.getRowSpan() > rowIndex){
			// The tail piece goes into the row at rowIndex with the remaining span. For example,
			// an item at row 2 with span 4, split at 4, keeps span 2 and the new piece gets span
			// 2.
			GridItem newItem=new GridItem();
			GridRow row=(GridRow) getChildAt(rowIndex);
			row.addChild(newItem);

			newItem.setColIndex(item.getColIndex());
			newItem.setControlBySizeInfos(item.isControlBySizeInfos());
			newItem.setRowSpan(item.getRowIndex() + item.getRowSpan() - rowIndex);
			newItem.setColSpan(item.getColSpan());

			item.setRowSpan(rowIndex - item.getRowIndex());
			// The kept part's height is the summed visible heights of the rows it still covers.
			int height=0;
			for(int i=item.getRowIndex();i < rowIndex;i++){
				if (getRowInfo(i).visible){
					height+=getRowInfo(i).actual;
				}
			}
			item.setHeight(height);

		}
	}

}
