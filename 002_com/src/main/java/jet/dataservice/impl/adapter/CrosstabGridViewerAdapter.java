/*
 * Turns a crosstab data result into a model of three grids: row header cells, column header cells
 * and aggregation cells. extract copies settings from the crosstab info into fields and calls
 * buildModel. buildModel walks the second edge's dimension cursors depth-first, and at each leaf
 * and total position it calls fillCells. fillCells walks the first edge's cursors, builds the
 * column header on its first call only, and appends a block of aggregation rows. Each block's
 * cells share a WGroup from buildGroup, whose records updateRecords fills while tracking
 * per-measure max and min values.
 */
package jet.dataservice.impl.adapter;

import com.mirevo.web.beans.WDbValueImpl;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.crosstabdata.CTDimensionCursor;
import jet.dataengine.api.crosstabdata.CTEdgeCursor;
import jet.dataengine.api.crosstabdata.CrosstabDataResult;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.grid.GridViewerCell;
import jet.dataservice.api.adapter.grid.GridViewerDataModel;
import jet.dataservice.impl.adapter.grid.GridViewerCellImpl;
import jet.dataservice.impl.adapter.grid.GridViewerDataModelImpl;
import jet.dataservice.impl.adapter.grid.GridViewerDataObjectImpl;

/**
 * Converts crosstab data into a grid viewer data model.
 */

public class CrosstabGridViewerAdapter extends AbstractAdapter {
	/*
	 * Fields
	 */
	private CrosstabDataResult crosstabResult = null;
	/**
	 * Crosstab settings from the adapter info; every later step reads it, so extract must set it
	 * before buildModel runs.
	 */
	private CrosstabInfo crosstabInfo = null;
	private int lastRowDim =	-1;
	private int colDimSize =	-1;
	private boolean hasData =	true;
	private int colCount =		-1;			// column count of crosstab data
	private int rowCount =		-1;			// row count of crosstab data
	@SuppressWarnings("unused")
	private int pendingRow =	-1;
	@SuppressWarnings("unused")
	private int extraCount;
	@SuppressWarnings("unused")
	private int pendingSpan;
	@SuppressWarnings("unused")
	private int pendingAgg;
	@SuppressWarnings("unused")
	private int pendingCell;
	/**
	 * Instance names of row measures; addHeaderCells pairs them index by index with
	 * rowMeasureDispNames.
	 */
	private List rowMeasureInstNames;
	private List rowMeasureDispNames;
	private boolean hasRowMeasures;
	/**
	 * Never below 1, so with no row measures each row header leaf still gets one aggregation row.
	 */
	private int rowMeasureCount =	1;
	private List colMeasureInstNames;
	private List colMeasureDispNames;
	private boolean hasColMeasures;
	/**
	 * Likewise at least 1; it is the number of aggregation cells placed side by side under each
	 * column header leaf.
	 */
	private int colMeasureCount =	1;
	/**
	 * Number of leading first-edge dimensions shown as column header rows; buildModel replaces -1
	 * with one less than the first edge's dimension count.
	 */
	private int cellStartDepth =	0;
	/**
	 * maxRecord and minRecord hold, per measure position, the largest and smallest value
	 * updateRecords has seen across all group records; both are handed to the model at the end.
	 */
	private WRecordImpl maxRecord;		// max value of each measure
	private WRecordImpl minRecord =	null;
	
	/**
	 * Total flags copied from the crosstab info. The row pair controls total rows in buildModel;
	 * the other pair controls total columns in fillCells and total records in buildGroup.
	 */
	private boolean showRowGrandTotal;
	private boolean showGrandTotal;
	private boolean showRowSubTotal;
	private boolean showSubTotal;
	
	/**
	 * Set from the isStack property; when true, buildGroup aggregates subtotal and grand total
	 * records even if the column total flags are off.
	 */
	private boolean stacked;

	/**
	 * Expects data to be a CrosstabDataResult and the adapter info's container info to be a
	 * CrosstabInfo. A missing isStack property means false, and Boolean.parseBoolean also gives
	 * false for any text other than "true", ignoring case.
	 */
	@Override
	public DataFragment extract(Object data, AdapterInfo adapterInfo)
			throws DSException {
		crosstabResult = (CrosstabDataResult) data;
		crosstabInfo = (CrosstabInfo) adapterInfo.getDataContainerInfo();
		DataFragment result = null;
		String s = adapterInfo.getProperty("isStack");
		this.stacked = (s == null) ? false : Boolean.parseBoolean( s );
		
		// A result without header SQL types yields an empty model flagged as null, and no grid is
		// built.
		if (crosstabResult.getHdrSqlTypes() == null) {
			hasData = false;
			CrosstabGridViewerDataModelImpl model = 
				new CrosstabGridViewerDataModelImpl();
			model.setNULL( true );
			result = model;
		}
		else {
			rowMeasureInstNames = crosstabInfo.getRowMeasureInstNames( );
			rowMeasureDispNames = crosstabInfo.getRowMeasureDispNames( );
			hasRowMeasures = 
				rowMeasureInstNames != null && rowMeasureInstNames.size( ) > 0;
			// Null or empty names give 1, and three names give 3, so each row leaf always spans at
			// least one aggregation row.
			rowMeasureCount =
				(rowMeasureInstNames == null || ( rowMeasureInstNames.size( ) == 0 ))
				? 1 : rowMeasureInstNames.size( );

			colMeasureInstNames = crosstabInfo.getColMeasureInstNames( );
			colMeasureDispNames = crosstabInfo.getColMeasureDispNames( );
			colMeasureCount =
				(colMeasureInstNames == null || ( colMeasureInstNames.size( ) == 0 ))
				? 1 : colMeasureInstNames.size( );
			hasColMeasures =
				colMeasureInstNames != null && colMeasureInstNames.size( ) > 0;
			cellStartDepth = crosstabInfo.getCellStartDepth( );
			// Fresh records on every extract keep max and min values of an earlier result from
			// carrying over.
			maxRecord = new WRecordImpl( );
			minRecord = new WRecordImpl( );
			showRowGrandTotal = crosstabInfo.isShowRowGrandTotal();
			showGrandTotal = crosstabInfo.isShowColGrandTotal();
			showRowSubTotal = crosstabInfo.isShowRowSubTotal();
			showSubTotal = crosstabInfo.isShowColSubTotal();
			
			result = this.buildModel();
		}
		return result;
	}
	
	/**
	 * Build model including three parts:
	 * column header grid, row header grid and the aggregation grid.
	 */
	private CrosstabGridViewerDataModelImpl buildModel() throws DSException
	{
		CrosstabGridViewerDataModelImpl model = new CrosstabGridViewerDataModelImpl();
		
		// The first edge's cursors go to fillCells to build the column header and data cells; the
		// second edge's cursors drive the row header walk below. Both edges must be present.
		List ctEdgeList = crosstabResult.getOrdinateEdge();
		
		List rowDimensionCursors = ((CTEdgeCursor)ctEdgeList.get(0)).getDimensionCursor();
		List colDimensionCursors = ((CTEdgeCursor)ctEdgeList.get(1)).getDimensionCursor();
		
		int realRowDimDepth = rowDimensionCursors.size();
		int realColDimDepth = colDimensionCursors.size();
		
		int colDimDepth=0;
		
		
		lastRowDim = realRowDimDepth -1;
		colDimSize = realColDimDepth;
		
		// -1 means every first-edge dimension except the last becomes a header row; for example,
		// three cursors give a depth of 2.
		if( cellStartDepth == -1 )
		{
			cellStartDepth = realRowDimDepth-1;
		}

		GridViewerDataModel colGridViewer = model.getColGridViewer();
		GridViewerDataModel aggGridViewer = model.getAggGridViewer();
		GridViewerDataModel rowGridViewer = model.getRowGridViewer();
		
		List cells = rowGridViewer.getCells();
		// Leaf cells of the row header in top-to-bottom order; addHeaderCells later hangs one set
		// of measure labels under each.
		List leafCells = rowGridViewer.getLeafCells();
		
		// True only until the first fillCells call, so the shared column header is built exactly
		// once.
		boolean firstColumn = true;
		
		// fill the row header grid
		
		if( colDimensionCursors.size() != 0 )
		{
			// One list per second-edge dimension; each list is one column of the row header grid.
			for(int i = 0; i < realColDimDepth; i++)
			{
				cells.add(new ArrayList());
			}
			
			Map hierarchyParentCache = new HashMap(); //cache of hierarchy header cells
			GridViewerCell parentCell = null;
			
			// Depth-first walk with an explicit depth. It goes down on each new member and goes up
			// when a cursor is exhausted; the loop actually ends through the break at depth 0.
			while( colDimDepth>-1 )
			{
				CTDimensionCursor dimensionCursor = (CTDimensionCursor)colDimensionCursors.get( colDimDepth );
	
				boolean needAdd = false;
				// Deeper cursors were reset with beforeFirst when the walk last backed out of
				// them, so each parent member iterates its children from the start.
				boolean hasNext = dimensionCursor.next();
				if( hasNext )
				{	
					boolean isLastDim = false;
					
					int theParam = colDimDepth;
					
					// if it's last dimension,then still fill the cell
					
					if( colDimDepth == realColDimDepth-1 )
					{
						needAdd = true;
						isLastDim = true;
					}
					else
					{
						// not the last dimension, so drill down
						
						if( needAdd == false )
						{
							// For a non-last dimension, the cell becomes the cached parent at its
							// depth and the walk descends before any data is filled.
							colDimDepth++;
							int colSpan = 1;

							GridViewerCellImpl cell = createDataCell( dimensionCursor, isLastDim, theParam );
							
							hierarchyParentCache.put(theParam, cell);
							parentCell = (GridViewerCell)hierarchyParentCache.get( theParam-1 );
							cell.setParentCell( parentCell );
							List cellList = ((List)cells.get( theParam ));
						
							cell.setColIndex( theParam );
							cell.setColSpan( 1 );
							// computeIndex places the cell after the last cell in its column, but
							// never above its parent's row.
							cell.setRowIndex( computeIndex( cellList,parentCell,true) );
							cellList.add(cell);
						
							continue;
						}
					}
				
					GridViewerCellImpl cell = createDataCell( dimensionCursor,isLastDim,theParam );
					List cellList = ((List)cells.get( theParam ));
			
					cell.setColIndex( theParam );
					cell.setColSpan(1);
					cell.setRowIndex( computeIndex( cellList,parentCell,true) );
					
					hierarchyParentCache.put(theParam, cell);
					parentCell = (GridViewerCell)hierarchyParentCache.get( theParam-1 );
					cell.setParentCell( parentCell );
					
					if(isLastDim)
					{
						// A leaf spans one row per row measure because fillCells appends exactly
						// rowMeasureCount aggregation rows for it; propagateSpan adds the same
						// amount to every ancestor.
						cell.setRowSpan( rowMeasureCount );
						int rowSpan = rowMeasureCount;
						propagateSpan(cell,false,rowSpan);
						
						leafCells.add(cell);			
					}
					
					cellList.add(cell);
		
					// One fillCells call per leaf or total keeps aggregation rows aligned with row
					// header rows.
					fillCells(colDimDepth,rowDimensionCursors,firstColumn,colGridViewer,aggGridViewer);
					firstColumn = false;
					continue;
				}
				else
				{
					if( colDimDepth == 0 )
					{
						if( showRowGrandTotal == true )
						{
							// Grand total: the top cursor moves to its total position so the
							// aggregation block reads totals. Its label spans every header column
							// and rowMeasureCount rows.
							dimensionCursor.toTotal();
							fillCells(colDimDepth-1,rowDimensionCursors,firstColumn,colGridViewer,aggGridViewer);
	
							int parentRowIndex = 0;
						
							GridViewerCellImpl cell = createLabelCell( "total", null, 3 );
							cell.setColSpan( realColDimDepth-(colDimDepth) );
							cell.setRowSpan( rowMeasureCount );
							
							List cellList = ((List)cells.get( colDimDepth ));
						
							cell.setRowIndex( computeIndex( cellList,parentCell,true) );
							cell.setColIndex( colDimDepth );
							cellList.add(cell);
	
							
							leafCells.add(cell);
						}

						// Reset before leaving so the cursor can be walked again.
						dimensionCursor.beforeFirst();

						break;
						
					}
					else
					{
						// need create row sub total cell
						
						if( showRowSubTotal == true )
						{
							// The subtotal label sits at the exhausted depth, hangs under the
							// parent member at the depth above, and grows that parent's span like
							// a leaf does.
							GridViewerCellImpl cell = createLabelCell( "total", null, 3 );
							int colSpan = realColDimDepth-(colDimDepth);

							List cellList = ((List)cells.get( colDimDepth ));
							
							cell.setColIndex(colDimDepth);
							cell.setRowIndex( computeIndex( cellList,parentCell,true) );
							cellList.add(cell);

							
							parentCell = (GridViewerCell)hierarchyParentCache.get( colDimDepth-1 );
							cell.setParentCell( parentCell );
							cell.setRowSpan(rowMeasureCount);
							
							propagateSpan(cell,false,rowMeasureCount);

							leafCells.add(cell);
							
							// Moves the exhausted cursor to its total so fillCells reads the
							// subtotal for the current parent member.
							dimensionCursor.toTotal();
							fillCells(colDimDepth,rowDimensionCursors,firstColumn,colGridViewer,aggGridViewer);
							firstColumn = false;
							
						}
					}
				}
				
				// Back out one level; resetting the cursor lets it iterate again under the
				// parent's next member.
				colDimDepth--;
				dimensionCursor.beforeFirst(); 	
			}	
		}
		else
		{
			// With no second-edge dimensions, a single fillCells call yields one block of
			// aggregation rows.
			fillCells(colDimDepth-1,rowDimensionCursors,true,colGridViewer,aggGridViewer);
		}
		
		if( hasRowMeasures )
		{
			addHeaderCells(rowGridViewer,rowMeasureInstNames,rowMeasureDispNames,true);
		}
			
		// rowCount is the number of aggregation rows; colCount is the length of the first
		// aggregation row, or 0 when there is none.
		rowCount = aggGridViewer.getCells().size();
		colCount = (aggGridViewer.getCells().size()>0)?((List)aggGridViewer.getCells().get( 0 )).size():0;
		
		GridViewerDataModelImpl colGridViewerImpl = (GridViewerDataModelImpl)colGridViewer;
		
		// The column header grid takes its column count from the aggregation grid and its row
		// count from its own row lists; the row header grid mirrors this.
		colGridViewerImpl.setColCount(colCount);
		int count = colGridViewer.getCells().size();
		colGridViewerImpl.setRowCount(count);
		
		GridViewerDataModelImpl rowGridViewerImpl = (GridViewerDataModelImpl)rowGridViewer;
		
		rowGridViewerImpl.setRowCount(rowCount);
		int rowcellnumber = rowGridViewer.getCells().size();
		rowGridViewerImpl.setColCount(rowcellnumber);
		
		GridViewerDataModelImpl aggGridViewerImpl = (GridViewerDataModelImpl)aggGridViewer;
		
		aggGridViewerImpl.setColCount(colCount);
		aggGridViewerImpl.setRowCount(rowCount);

		model.setMaxRecord( maxRecord );
		model.setMinRecord( minRecord );
		
		return model;
	}

	
	/**
	 * Fill the column header cells and the aggregation cells
	 * for the current row position.
	 */
	private void fillCells(int colDimDepth,List colDimensionCursors, 
			boolean isFirstColumn,GridViewerDataModel colGridViewer,GridViewerDataModel aggGridViewer) throws DSException
	{
		// The colDimensionCursors parameter receives the first edge's cursors from buildModel.
		int curDimDepth = 0;
		int realColDimDepth = colDimensionCursors.size();
		CTDimensionCursor curDimension = (CTDimensionCursor)colDimensionCursors.get( realColDimDepth-1 );
		
		List aggCells = aggGridViewer.getCells();
		List newAggCells = new ArrayList();
		
		for(int i = 0; i < rowMeasureCount; i++)
		{
			newAggCells.add(new ArrayList());
		}

		// Index of the first new aggregation row, used by addDataCells as the base row index. For
		// example, with 4 rows present and rowMeasureCount 2, rows 4 and 5 are added and
		// firstNewIndex is 4.
		int firstNewIndex = aggCells.size();
		
		aggCells.addAll(newAggCells);
		List colCells = colGridViewer.getCells();
		
		// Header row lists are created on the first call only, one per header depth.
		if(isFirstColumn)
		{
			for(int i = 0; i < cellStartDepth;i++)
			{
				colCells.add(new ArrayList());
			}
		}

		List leafCells = colGridViewer.getLeafCells();
		
		// With one cursor or no header depth, the whole result forms one group bound at -1, and no
		// header cells are built here.
		if( realColDimDepth != 1 && cellStartDepth != 0 )
		{
			Map hierarchyParentCache = new HashMap(); //cache of hierarchy header cells
			GridViewerCell parentCell = null;

			while( curDimDepth>-1 )
			{
				curDimension = (CTDimensionCursor)colDimensionCursors.get( curDimDepth );
	
				boolean needDrillDown = false;
				
				boolean isRowZeroBased = false;
				
				{
					// Only depths above cellStartDepth are walked; reaching that depth breaks out
					// of the loop.
					isRowZeroBased = (curDimDepth < cellStartDepth );
				}
				
				boolean isEndPosition = false;
				
				{
					// The deepest header depth: each member here closes a header leaf and receives
					// its aggregation cells.
					if( curDimDepth == cellStartDepth-1 )
					{
						isEndPosition = true;
					}
				}
				
				
				if ( isRowZeroBased == false )
				{
					break;
				}
				
				boolean hasNext = curDimension.next();
				
				

				if ( hasNext )
				{	
					
					
					boolean isLastDim = false;
					int theParam = curDimDepth;
					
					// if it's last dimension,then still fill the cell
					
					if( curDimDepth == realColDimDepth-2 )
					{
						// Depth realColDimDepth-2 is treated as the final level, and the walk does
						// not descend from it.
						isLastDim = true;
					}
					else
					{
						// not the last dimension, so drill down
						
						if( needDrillDown == false )
						{
							curDimDepth++;
							int rowSpan = 1;
							
	
							// Header cells are created on the first call only; later calls walk
							// the same cursors just to add data cells.
							if( isFirstColumn )
							{
								GridViewerCellImpl cell =  createDataCell(curDimension,needDrillDown,theParam);
							
								hierarchyParentCache.put(theParam, cell);
								cell.setRowIndex( theParam );
								cell.setRowSpan(rowSpan);
				
								parentCell = (GridViewerCell)hierarchyParentCache.get( theParam-1 );
								cell.setParentCell(parentCell);
							
								List cellList = ((List)colCells.get( theParam ));
								// computeIndex gives the next free column after the last cell in
								// this header row, but never left of the parent.
								cell.setColIndex( computeIndex( cellList,parentCell,false) );

								cellList.add(cell);
								
								if(isEndPosition)
								{
									// A header leaf spans one column per column measure, matching
									// the colMeasureCount cells addDataCells appends to each new
									// row.
									cell.setColSpan(colMeasureCount);
									int colSpan = colMeasureCount;
									propagateSpan(cell,true,colSpan);
									if( isFirstColumn )
									{
										leafCells.add(cell);
									}
								}
							}
							
							if(isEndPosition)
							{
								// addDataCells returns theParam unchanged, which undoes the
								// depth++ above, so the walk stays at this depth and moves to the
								// next member.
								curDimDepth = addDataCells(colDimensionCursors,newAggCells,colMeasureCount,rowMeasureCount,firstNewIndex,theParam);	
							}
							continue;
						}
					}
				
					if( isFirstColumn && isRowZeroBased )
					{
						// create a end cell
						List cellList = ((List)colCells.get( theParam ));
						
						GridViewerCellImpl cell = createDataCell(curDimension,isLastDim,theParam);
						cell.setRowIndex(theParam);
						cell.setRowSpan(1);
						
						hierarchyParentCache.put(theParam, cell);
						parentCell = (GridViewerCell)hierarchyParentCache.get( theParam-1 );
						cell.setParentCell(parentCell);
						cell.setColIndex( computeIndex( cellList,parentCell,false) );
						if(isLastDim||isEndPosition)
						{
							cell.setColSpan(colMeasureCount);
							
							int colSpan = colMeasureCount;
							propagateSpan(cell,true,colSpan);
							if( isFirstColumn )
							{
								leafCells.add(cell);
							}
						}
						
						cellList.add(cell);
					}
					
					if(isEndPosition)
					{
						addDataCells(colDimensionCursors,newAggCells,colMeasureCount,rowMeasureCount,firstNewIndex,theParam);
					}
					continue;
				}
				else
				{
					if( curDimDepth == 0 )
					{
						// Grand total column: the label spans all header rows and colMeasureCount
						// columns, and toTotal makes the group bound at depth 0 read totals.
						if( showGrandTotal == true )
						{
							if(isFirstColumn)
							{
								GridViewerCell totalParentCell = null;
								List cellList = ((List)colCells.get( curDimDepth ));

								GridViewerCellImpl cell = createLabelCell( "total", null, 3 );
								
								cell.setRowSpan(cellStartDepth);
								cell.setColSpan(colMeasureCount);
								
								cell.setRowIndex(curDimDepth);
								cell.setColIndex( computeIndex( cellList,totalParentCell,false) );

								cellList.add(cell);
								
								if( isFirstColumn )
								{
									leafCells.add(cell);
								}
							}

							curDimension.toTotal();
		
							addDataCells(colDimensionCursors,newAggCells,colMeasureCount,rowMeasureCount,firstNewIndex,curDimDepth);							
						}

						curDimension.beforeFirst();
						break;
						
					}
					else
					{
						if( showSubTotal == true )
						{
							if(isFirstColumn)
							{
								GridViewerCellImpl cell = createLabelCell( "total", null, 3 );
								// The subtotal label spans from its depth down to the last header
								// row; for example, cellStartDepth 3 at depth 1 gives rowSpan 2.
								int rowSpan = cellStartDepth-curDimDepth;
							
								cell.setRowSpan(rowSpan);								
								cell.setRowIndex( curDimDepth );
								
								List cellList = ((List)colCells.get( curDimDepth ));
								
								cell.setColIndex( computeIndex( cellList,parentCell,false) );
							
								cellList.add(cell);
								
								parentCell = (GridViewerCell)hierarchyParentCache.get( curDimDepth-1 );
								cell.setParentCell( parentCell );
								
								cell.setColSpan(colMeasureCount);
								int colSpan = colMeasureCount;
								propagateSpan(cell,true,colSpan);
								if( isFirstColumn )
								{
									leafCells.add(cell);
								}
							}

							curDimension.toTotal();
							addDataCells(colDimensionCursors,newAggCells,colMeasureCount,rowMeasureCount,firstNewIndex,curDimDepth);							
						}
					}
				}
				
				// Back out one level and reset the cursor for the parent's next member.
				curDimDepth--;
				
				curDimension.beforeFirst(); 	
			

			}
		}
		else
		{
			// bindingIndex -1 makes buildGroup start from the first cursor.
			addDataCells(colDimensionCursors,newAggCells,colMeasureCount,rowMeasureCount,firstNewIndex,-1);						
		}
		
		// Measure labels form one extra header row, added on the first call only.
		if( isFirstColumn && hasColMeasures )
		{
			addHeaderCells(colGridViewer,colMeasureInstNames,colMeasureDispNames,false);
		}
	}
	
	/**
	 * Create a dimension cell holding the current value of the cursor.
	 */
	private GridViewerCellImpl createDataCell( CTDimensionCursor dimensionCursor,boolean isDim,int bindingIndex )
	{
		// Value cell of type 0 that wraps the cursor's current member value and has no instance
		// name.
		GridViewerCellImpl cell = new GridViewerCellImpl();
		WDbValue obj = DataKit.createWDbValue( (DbValue) dimensionCursor.getObject() );
		
		GridViewerDataObjectImpl dataObject = new GridViewerDataObjectImpl();
		dataObject.setValue(obj);
 
		dataObject.setInstName(null);
		cell.addDataObject(dataObject);
		
		cell.setCellType(0);

		return cell;
	}
	

	/**
	 * Create a label cell of the given cell type.
	 */
	private GridViewerCellImpl createLabelCell( String s,String instname,int celltype)
	{
		// Cell types used in this class are 0 for member values, 1 for measure labels, 2 for
		// aggregation cells and 3 for total labels.
		GridViewerCellImpl cell = new GridViewerCellImpl();
		WDbValueImpl obj = new WDbValueImpl();
		obj.setString( s );

		GridViewerDataObjectImpl dataObject = new GridViewerDataObjectImpl();
		dataObject.setValue(obj);
		dataObject.setInstName(instname);
		
		cell.addDataObject(dataObject);
		cell.setCellType(celltype);
		
		return cell;
	}

	/**
	 * Fill data cells for the group at the given binding index.
	 * @return the binding index
	 */
	private int addDataCells( List colDimensionCursors,List newAggCells,int colMeasureCount,int rowMeasureCount,int firstNewIndex, int bindingIndex ) throws DSException
	{	
		// Every cell of the block shares one group, built from the cursor positions fillCells has
		// reached.
		WGroup group = buildGroup( bindingIndex, colDimensionCursors );

		for(int i = 0; i < rowMeasureCount; i++)
		{
			List cells = (List)newAggCells.get(i);
			// New cells continue each row where the previous block ended; for example, a row
			// holding 6 cells with colMeasureCount 3 gets columns 6 to 8.
			int curIndex = cells.size();
			for(int j = 0; j < colMeasureCount; j++)
			{
				GridViewerCellImpl cell = new GridViewerCellImpl();
				cell.setCellGroup(group);
				cell.setRowIndex(firstNewIndex+i);
				cell.setColIndex(curIndex+j);
				
				cell.setCellType(2);
				
				cell.setColSpan(1);
				cell.setRowSpan(1);
				
				cells.add(cell);
			}
		}
		
		// Returned unchanged so the caller can restore its walk depth.
		return bindingIndex;
	}
	
	/**
	 * Add the measure header cells below each leaf cell.
	 */
	private void addHeaderCells(GridViewerDataModel model,List measureInstNames,List measureDispNames,boolean round)
	{
		List cells = model.getCells();
		List leafCells = model.getLeafCells();
		
		// With no leaves, one set of labels is still made, with no parent.
		int totalFirst = leafCells.isEmpty() ? 1 : leafCells.size();
		
		// The new list's position in cells becomes the shared column index (round true) or row
		// index of every label.
		int firstIndex = cells.size();
		
		List newHeaderCells = new ArrayList();
		
		// measureDispNames must hold at least as many entries as measureInstNames.
		int count = measureInstNames.size();
		
		for(int j = 0; j < totalFirst; j++)
		{
			for(int i = 0; i < count; i++)
			{	
				String str = (String)measureDispNames.get( i );
				String instName = (String)measureInstNames.get( i );
			
				GridViewerCellImpl cell = createLabelCell( str, instName, 1 );
				
				if( round )
				{
					cell.setColIndex(firstIndex);
					// When round is true, labels run down a new column; otherwise they run along a
					// new row. For example, 2 leaves and 3 measures give 6 labels indexed 0 to 5,
					// with leaf 0 as parent of the first 3.
					cell.setRowIndex(newHeaderCells.size());
					cell.setRowSpan(1);
					cell.setColSpan(1);
				}
				else
				{
					cell.setRowIndex(firstIndex);
					cell.setColIndex(newHeaderCells.size());
					cell.setRowSpan(1);
					cell.setColSpan(1);
				}
				cell.setParentCell(leafCells.isEmpty()?null: (GridViewerCell)leafCells.get( j ));
				newHeaderCells.add(cell);
			}	
		}
		
		cells.add(newHeaderCells);
	}
	
	/**
	 * Propagate the span of sub cell to parent cell.
	 */
	private void propagateSpan(GridViewerCellImpl gridViewerCellImpl,boolean isColpropagate,int span)
	{
		// Recurses up the parent chain, adding span to each ancestor's row or column span and
		// recording on each child its parent's position; it stops at a cell with no parent.
		GridViewerCellImpl parentCell = (GridViewerCellImpl)gridViewerCellImpl.getParentCell();
	
		if( parentCell !=null)
		{
			if(isColpropagate)
			{
				parentCell.setColSpan(parentCell.getColSpan()+span);
			}
			else
			{
				parentCell.setRowSpan(parentCell.getRowSpan()+span);
			}
			gridViewerCellImpl.setParentColIndex(parentCell.getColIndex());
			gridViewerCellImpl.setParentRowIndex(parentCell.getRowIndex());
			propagateSpan(parentCell,isColpropagate,span);
		}
	}

	@Override
	public DataFragment buildDummyData(AdapterInfo info) {
		// No dummy data is produced for crosstabs; callers receive null.
		return null;
	}
	
	/**
	 * Compute the index in the grid
	 */
	private int computeIndex(List cells,GridViewerCell defaultParentCell,boolean isSrollThroughRow)
	{
		// Returns the next free index after the list's last cell, or the parent's index if that is
		// further. For example, a last cell at row 3 spanning 2 gives 5, a parent at row 7 gives
		// 7, and an empty list with no parent gives 0.
		int index = 0;


		GridViewerCell lastCell = null;
		if(cells.size() > 0)
		{
			lastCell = (GridViewerCell)cells.get(cells.size()-1);
		}
		if(isSrollThroughRow)
		{
			if(lastCell != null)
			{
				index = lastCell.getRowIndex()+lastCell.getRowSpan();
			}
			if(defaultParentCell != null)
			{
				int parentIndex = defaultParentCell.getRowIndex();
				if(parentIndex > index)
				{
					return parentIndex;
				}
			}
		}
		else
		{
			if(lastCell != null)
			{
				index = lastCell.getColIndex()+lastCell.getColSpan();
			}
			if(defaultParentCell != null)
			{
				int parentIndex = defaultParentCell.getColIndex();
				if(parentIndex > index)
				{
					return parentIndex;
				}
			}
		}

		return index;
	}
	
	/**
	 * Build WGroup used to build relation between data and model.
	 * @param bindingIndex  the dimension index the group is bound to
	 */
	private WGroup buildGroup( int bindingIndex, List colDimensionCursors ) throws DSException
	{
		// Walks only cursors deeper than bindingIndex, whose positions the caller fixed; wgroup
		// stands for that bound position.
		int curDimIndex = bindingIndex+1;
		WGroupImpl wgroup = new WGroupImpl();
		
		Map hierarchyParentCache = new HashMap(); //cache of hierarchy groups
		// Seeding the cache lets groups and subtotals one level below attach directly to wgroup.
		hierarchyParentCache.put(bindingIndex, wgroup);

		int lastDim = colDimensionCursors.size() - 1;
		CTDimensionCursor lastDimensionCursor = (CTDimensionCursor)colDimensionCursors.get(lastDim);
		// When no dimension lies between the binding and the last cursor, the last cursor's values
		// go straight into wgroup; for example, three cursors with binding 1 give curDimIndex 2,
		// which is greater than 1.
		if(curDimIndex>lastDim - 1)
		{
			aggregateGroup(wgroup,lastDimensionCursor);
			return wgroup;
		}
		
		while( curDimIndex>-1 )
		{
			CTDimensionCursor dimensionCursor = (CTDimensionCursor)colDimensionCursors.get( curDimIndex );

			boolean needDrillDown = false;
			
			boolean hasNext = dimensionCursor.next();

			if( hasNext )
			{	
				// the dimension right above the last one aggregates its own group
				
				if( curDimIndex == lastDim-1 )
				{
					// The dimension just above the last gets one group per member, each holding
					// that member's values across the last cursor; the walk never descends past
					// it.
					WGroupImpl curWgroup = createGroup( dimensionCursor );
					WGroupImpl parentWGroup = ( WGroupImpl )hierarchyParentCache.get( curDimIndex-1 );
		
					if(parentWGroup != null)
					{
						parentWGroup.addSubGroup( curWgroup );
					}
					
					aggregateGroup( curWgroup, lastDimensionCursor);
					continue;
				}
				
				// not the last dimension, so drill down
				
				if( needDrillDown == false )
				{
					// When descending, theParam is the depth of the cursor just advanced; its
					// group joins its parent's subgroups and is cached as the parent for deeper
					// groups.
					curDimIndex++;
					
					WGroupImpl parentWGroup  = null;
					WGroupImpl curWgroup = createGroup( dimensionCursor );
					int theParam = curDimIndex-1;						
					parentWGroup = ( WGroupImpl )hierarchyParentCache.get( theParam-1 );
					
					if(parentWGroup != null)
					{
						parentWGroup.addSubGroup( curWgroup );
					}

					hierarchyParentCache.put(theParam, curWgroup);
				}
				continue;
			}
			else
			{
				// Depth 0 is walked only when bindingIndex is -1.
				if( curDimIndex == 0 )
				{
					// The grand total record goes into wgroup itself.
					if( showGrandTotal == true || stacked)
					{
						dimensionCursor.toTotal();
						aggregateGroup( wgroup, lastDimensionCursor);
					}
					else if( curDimIndex == cellStartDepth )
					{
						// A null record makes updateRecords walk the last cursor without storing
						// or comparing anything.
						dimensionCursor.toTotal( );
						updateRecords( lastDimensionCursor, null );
					}

					dimensionCursor.beforeFirst();

					break;
				}
				else
				{
					if( showSubTotal == true || stacked )
					{
						// The subtotal record goes to the group of the parent member.
						WGroupImpl parentWGroup = (WGroupImpl)hierarchyParentCache.get( curDimIndex-1 );
						
						dimensionCursor.toTotal();
						aggregateGroup( parentWGroup, lastDimensionCursor);					
					}
					else if( curDimIndex == cellStartDepth )
					{
						dimensionCursor.toTotal( );
						updateRecords( lastDimensionCursor, null );
					}
				}
			}
			
			curDimIndex--;
			
			dimensionCursor.beforeFirst(); 
			
			// Stops before the bound depth so cursors the caller positioned are not moved.
			if( curDimIndex == bindingIndex )
			{
				break;
			}
			
		}
		
		return wgroup;
	}
	
	/**
	 * Create a new Group
	 */
	private WGroupImpl createGroup( CTDimensionCursor dimensionCursor )
	{
		WGroupImpl newGroup = new WGroupImpl();
		// The group is named after the cursor's current member value.
		newGroup.setGroupName( DataKit.createWDbValue( (DbValue) dimensionCursor.getObject() ) );
		return newGroup;
	}

	/**
	 * Collect the records of the current group, creating the group
	 * record if needed, and update the max and min values.
	 */
	private void aggregateGroup( WGroupImpl group, CTDimensionCursor lastDim ) throws DSException
	{
		// The record is created lazily, so repeated calls for the same group keep appending to one
		// record.
		WRecordImpl record = (WRecordImpl) group.getGroupRecord( );
		if( record == null )
		{
			record = new WRecordImpl( );
			group.setGroupRecord( record );
		}
		
		updateRecords( lastDim, record );
	}
	
	/**
	 * Add the values of the last dimension to the record and update
	 * the max and min value of each measure.
	 */
	private void updateRecords( CTDimensionCursor lastDim, WRecordImpl record ) throws DSException
	{
		int i = 0;
		// Measure text is parsed with grouping separators and up to two decimals in the default
		// locale.
		DecimalFormat format = new DecimalFormat("#,###.##");
		
		// Reset so the whole last dimension is read on every call.
		lastDim.beforeFirst( );
		
		while( lastDim.next( ) )
		{
			// Value at the current cursor position; i is its position along the last dimension and
			// indexes maxRecord and minRecord.
			WDbValue obj = DataKit.createWDbValue( (DbValue) crosstabResult.getObject( 1 ) );
			
			if( record != null )
			{
				record.addCell( obj );
				
				//update max value
				if(maxRecord.size( )-1 < i)
				{
					// The first value seen at position i starts the max; later values replace it
					// only when strictly larger.
					maxRecord.addCell( obj );
				}
				else
				{
					WDbValue max_obj = maxRecord.getCell( i );
					try
					{
						// Null values count as 0. For example, "1,250.5" parses to 1250.5 and
						// replaces a max of "900"; a parse failure prints the trace and keeps the
						// stored value.
						double obj_value = (obj == null || obj.isNull( )) ? 0 : format.parse( obj.toString( ) ).doubleValue( );
						double max_obj_value = (max_obj == null || max_obj.isNull( )) ? 0 : format.parse( max_obj.toString( ) ).doubleValue( );
						if(obj_value > max_obj_value)
							maxRecord.setCell(i, obj);
					}
					catch ( ParseException e )
					{
						e.printStackTrace( );
					}	
				}
				
				//update min value
				if(minRecord.size( )-1 < i)
				{
					// The min works the same way and is replaced only by a strictly smaller value.
					minRecord.addCell( obj );
				}
				else
				{
					WDbValue min_obj = minRecord.getCell( i );
					try
					{
						double obj_value = (obj == null || obj.isNull( )) ? 0 : format.parse( obj.toString( ) ).doubleValue( );
						double min_obj_value = (min_obj == null || min_obj.isNull( )) ? 0 : format.parse( min_obj.toString( ) ).doubleValue( );
						if(obj_value < min_obj_value)
							minRecord.setCell(i, obj);
					}
					catch ( ParseException e )
					{
						e.printStackTrace( );
					}					
				}
			}
			
			i++;
		}
	}
}
