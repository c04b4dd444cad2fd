/*
 * Builds the paged grid component for one page of a report table from grouped query data.
 * createGridTable lays out table headers, then either walks the group tree recursively (group
 * headers, nested groups or detail records, group footers) or lays out plain details, and adds
 * table footers once the data end is reached on this page. Each laid-out row appends a
 * column-indexed GridTableCell array to rowCells. finishGrid turns those arrays into a Matrix,
 * drops invisible columns and hidden rows, recomputes spans, adds the rows to the GridTable and
 * validates its size. updatePageBreaks then picks the split row and writes the resume point and
 * last-page state into TablePageInfo. The previous page's split info from
 * pageInfo.getLastSplitInfo() decides which rows the layout methods skip so that rows already
 * shown are not repeated.
 */
package com.mirevo.web.modules.component.client.creater;

import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.report.WebRptField;
import com.mirevo.web.beans.report.WebRptObjectTemplate;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.beans.report.table.Matrix;
import com.mirevo.web.beans.report.table.Pair;
import com.mirevo.web.beans.report.table.TablePageInfo;
import com.mirevo.web.beans.report.table.WebRptNewTable;
import com.mirevo.web.beans.report.table.WebRptTableCell;
import com.mirevo.web.beans.report.table.WebRptTableColumn;
import com.mirevo.web.beans.report.table.WebRptTableDetail;
import com.mirevo.web.beans.report.table.WebRptTableFooter;
import com.mirevo.web.beans.report.table.WebRptTableGroup;
import com.mirevo.web.beans.report.table.WebRptTableGroupFooter;
import com.mirevo.web.beans.report.table.WebRptTableGroupHeader;
import com.mirevo.web.beans.report.table.WebRptTableHeader;
import com.mirevo.web.beans.report.table.WebRptTableRowObject;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.modules.component.client.layout.LayoutManager;
import com.mirevo.web.modules.component.client.layout.field.TextField;
import com.mirevo.web.modules.component.client.layout.grid.RowInfo;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTable;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTableCell;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTableFooter;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTableGroupFooter;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTableGroupHeader;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTableHeader;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTableRow;
import com.mirevo.web.modules.component.client.layout.gridtable.MergeControlBlock;
import com.mirevo.web.modules.component.client.layout.gridtable.TableDBField;
import com.mirevo.web.modules.component.client.layout.gridtable.TableRowInfo;
import com.mirevo.web.modules.component.client.layout.gridtable.TableTextField;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;
import jet.naming.EnumerationConstant;

public class TableCreater {

	private TableDataModel dataModel;
	private WebRptNewTable rptTable;
	private TablePageInfo pageInfo;
	private WGroup rootGroup;
	private WGroupModel rootModel;
	private TableInfo tableInfo;
	private WGroup footGroup;
	private WGroupModel footModel;
	/**
	 * Tracks cells that span several template rows, one slot per column, across successive
	 * layoutRow calls; created in initData with the column count.
	 */
	private MergeControlBlock mergeBlock;
	private LayoutManager layoutManager;
	private List columns;
	private Collection parameterFields;
	private KVMapDef systemFields;
	/**
	 * Lazily filled by initFieldTypeDefaults on the first system field and reused for later
	 * fields.
	 */
	private JSONObject fieldTypeDefaults;
	/**
	 * Column names that addDbField must not show for plain detail fields; only the TableDataResult
	 * constructor sets it.
	 */
	private Set accessDenySet;
	/**
	 * One GridTableCell array per laid-out row, in layout order, indexed by template column;
	 * finishGrid turns it into the matrix.
	 */
	private List rowCells;
	/**
	 * Both start at the page's first record index in initData; recordIndex grows once per detail
	 * record walked, groupIndex once per group at the visible inner group level.
	 */
	private int groupIndex = 0, recordIndex = 0;
	private Locale locale;
	private TimeZone timeZone;
	private int roundMode;
	private Map nlsDict;
	/**
	 * Maps a group path string to the Format pattern its group name was rendered with, so
	 * groupJson can add a formatted name.
	 */
	private KVMapDef groupFormats;
	private long startTime;
	private boolean isHighPrecision;
	/**
	 * Maps a report group's instance name to a table of indices (record or group) at which that
	 * group's footers were laid out; the break methods look here to tell whether a split position
	 * closes a group.
	 */
	private Hashtable groupRowCache;
	/**
	 * Instance name of the last row template that was laid out and shown; used to suppress a
	 * repeated group name in the next row.
	 */
	private String lastRowName;
	/**
	 * Last group-name value rendered per system field instance name, compared against the next
	 * group to decide whether a non-repeating name must be shown again.
	 */
	private Hashtable groupNameValues;

	public TableDataModel getTableData() {
		return dataModel;
	}

	public void setTableData(TableDataModel tableData) {
		this.dataModel = tableData;
	}

	public TablePageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(TablePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public WebRptNewTable getRptTable() {
		return rptTable;
	}

	public void setRptTable(WebRptNewTable rptTable) {
		this.rptTable = rptTable;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public void setRoundMode(int roundMode) {
		this.roundMode = roundMode;
	}

	public void setNlsDict(Map nlsDict) {
		this.nlsDict = nlsDict;
	}

	public void setFootData(WGroup footData) {
		this.footGroup = footData;
	}

	public void setFootModel(WGroupModel footModel) {
		this.footModel = footModel;
	}

	public void setHighPrecision(boolean highPrecision) {
		this.isHighPrecision = highPrecision;
	}

	public void setFootDatResult(TableDataResult footDataResult) {
		parameterFields = (Collection)footDataResult.getProperty("ParameterFields");
		systemFields = (KVMapDef)footDataResult.getProperty("SystemFields");
		TableDataModel footDataModel = footDataResult.getDataModel();
		if (footDataModel != null) {
			footGroup = footDataModel.getGroup();
			TableInfo tInfo = footDataModel.getTableInfo();
			if (tInfo != null) {
				footModel = tInfo.getGroupModel();
			}
		}
	}

	/**
	 * The map is created on first use; addParameterField reads the keys "dataMapping" and "params"
	 * from it.
	 */
	public void addNlsDict(String key, KVMapDef kvMap) {
		if (nlsDict == null) {
			nlsDict = new HashMap();
		}
		nlsDict.put(key, kvMap);
	}

	/**
	 * Parameter fields, system fields and the access-deny set come from result properties; the
	 * other constructor leaves them null unless setFootDatResult supplies the first two.
	 */
	public TableCreater(TableDataResult result, WebRptNewTable rptTable, TablePageInfo pageInfo) {
		this.dataModel = result.getDataModel();
		this.pageInfo = pageInfo;
		this.rptTable = rptTable;
		this.parameterFields = (Collection)result.getProperty("ParameterFields");
		this.systemFields = (KVMapDef)result.getProperty("SystemFields");
		this.accessDenySet = (Set)result.getProperty("AccessDenySet");
		layoutManager = new LayoutManager();
	}

	public TableCreater(TableDataModel tableDataModel, WebRptNewTable rptTable, TablePageInfo pageInfo) {
		this.dataModel = tableDataModel;
		this.pageInfo = pageInfo;
		this.rptTable = rptTable;
		layoutManager = new LayoutManager();
	}

	/**
	 * Order matters: initData must run first so that columns, counters and column visibility exist
	 * before any row is laid out, and finishGrid must run last because it consumes rowCells.
	 */
	public GridTable createGridTable() {
		startTime = System.currentTimeMillis();
		initData();
		GridTable table = new GridTable();
		layoutManager.putLayoutProperty("locale", locale);
		layoutManager.putLayoutProperty("timeZone", timeZone);
		// Shared cache handed to every layout component through the layout manager; a new one is
		// made for each grid.
		Hashtable infoCache = new Hashtable<String, String>();
		layoutManager.putLayoutProperty("infoCache", infoCache);
		layoutManager.putLayoutProperty("nlsDictCache", nlsDict);
		layoutManager.putLayoutProperty("isHighPrecision", isHighPrecision);
		table.setLayoutManager(layoutManager);
		// Every header template is offered; layoutHeader itself decides whether it belongs on this
		// page.
		for (WebRptTableHeader tableHeader : (List<WebRptTableHeader>)rptTable.rptTableHeaders) {
			layoutHeader(table, tableHeader, rootGroup, rootModel);
		}
		if (rptTable.rptTableGroup != null && rootGroup != null && rootModel != null) {
			List subGroups = rootGroup.getSubGroups();
			if (subGroups != null) {
				WebRptTableGroup rptGroup = rptTable.rptTableGroup;
				rptGroup.setParent(rptTable);
				// Negative block positions mean the block covers the whole sub-group list, so the
				// loop falls back to 0 and size-1; for example -1 and -1 with four sub-groups lays
				// out indices 0 to 3.
				int startPos = rootGroup.getFirstPosInBlock();
				int endPos = rootGroup.getLastPosInBlock();
				if (startPos < 0) {
					startPos = 0;
				}
				if (endPos < 0) {
					endPos = subGroups.size() - 1;
				}
				if (Logger.T && startPos <= endPos) {
					StringBuilder msg = new StringBuilder();
					msg.append("start layout root table group:").append(rptGroup.getInstanceName());
					msg.append(" total subGroups=").append(rootGroup.getChidrenNumber());
					msg.append(" current block total subGroups=").append(subGroups.size());
					msg.append(" start index=").append(((WGroup)subGroups.get(startPos)).getGroupIndex());
					msg.append(" end index=").append(((WGroup)subGroups.get(endPos)).getGroupIndex());
					msg.append(" group path=").append(RenderUtil.groupPath2String(rootGroup.getGroupPath()));
					Logger.logT(msg);
				}
				// The i < len bound keeps a block end beyond the loaded list from reading past it.
				for (int i = startPos, len = subGroups.size(); i <= endPos && i < len; i++) {
					WGroup subGroup = (WGroup)subGroups.get(i);
					// Top-level groups are laid out with the model one level below the root,
					// matching the depth of subGroup.
					layoutGroup(table, rptGroup, subGroup, rootModel.getNext());
				}
			}
		} else if (rptTable.rptTableDetails != null && rptTable.rptTableDetails.size() > 0) {
			layoutDetails(table, rptTable.rptTableDetails, rootGroup, rootModel);
		}
		// Decides whether this page reaches the end of the data: record position and count are
		// used when details are visible, leaf group position and count otherwise.
		int groupPos = 0, groupCount = 0;
		if (tableInfo != null) {
			groupPos = tableInfo.getCurRecordPosition();
			groupCount = tableInfo.getRecordCount();
			if (!rptTable.hasVisibleDetail()) {
				groupPos = tableInfo.getCurGroupPos();
				groupCount = tableInfo.getGroupCount();
			}
		}
		// Table footers appear only at the data end, or when there is no table info at all; if the
		// previous page was split inside the table footers, footer rows at or above that split row
		// are skipped.
		if (tableInfo == null || isLastCount(groupPos, groupCount)) {
			JSONObject lastSplitInfo = pageInfo.getLastSplitInfo();
			int lastY = -1;
			String rowType = "";
			if (lastSplitInfo != null) {
				lastY = lastSplitInfo.optInt("yIndex");
				rowType = lastSplitInfo.getString("rowType");
			}
			for (WebRptTableFooter tableFooter : (List<WebRptTableFooter>)rptTable.rptTableFooters) {
				if (rowType.equals("TableFooter") && tableFooter.getyIndex() <= lastY) {
					continue;
				}
				layoutFooter(table, tableFooter, rootGroup, rootModel);
			}
		}
		GridTable grid = finishGrid(table);
		if (Logger.T) {
			StringBuilder msg = new StringBuilder();
			msg.append("table layout cost=").append(System.currentTimeMillis() - startTime);
			Logger.logT(msg);
		}
		return grid;
	}

	/**
	 * Binds column visibility to the first leaf record (reached by always taking the first
	 * sub-group) and the deepest model's detail metadata, then resets per-page state.
	 */
	private void initData() {
		if (dataModel != null) {
			rootGroup = dataModel.getGroup();
			tableInfo = dataModel.getTableInfo();
			if (tableInfo != null) {
				rootModel = tableInfo.getGroupModel();
			}
		}
		columns = rptTable.rptTableGrid.tableColGroup.getColumns();
		WRecord leafRecord = null;
		List leafMedatas = null;
		if (rootGroup != null) {
			WGroup leafGroup = rootGroup;
			List children = leafGroup.getSubGroups();
			while (children != null && children.size() > 0) {
				leafGroup = (WGroup)children.get(0);
				children = leafGroup.getSubGroups();
			}
			List records = leafGroup.getDetailRecords();
			if (records != null && records.size() > 0) {
				leafRecord = (WRecord)records.get(0);
			}
		}
		if (rootModel != null) {
			WGroupModel leafModel = rootModel;
			while (leafModel.getNext() != null) {
				leafModel = leafModel.getNext();
			}
			leafMedatas = leafModel.getDetailMetaDatas();
		}
		// Column visibility is decided once per page from the first leaf record; mergeCells,
		// buildMatrix, addRows and finishGrid all rely on the flag set here.
		for (Object u : columns) {
			WebRptTableColumn column = (WebRptTableColumn)u;
			boolean isInvisible = isInvisible(column, leafRecord, leafMedatas);
			column.setInvisible(isInvisible);
		}
		mergeBlock = new MergeControlBlock(columns.size());
		rowCells = new ArrayList();
		// Both counters start at the first record of this page so row infos carry absolute
		// positions that the break methods can store as resume points.
		groupIndex = pageInfo.getCurrentPageRecordIndex();
		recordIndex = groupIndex;
		groupRowCache = new Hashtable();
		groupNameValues = new Hashtable();
		groupFormats = new KVMapDef();
		if (Logger.T) {
			StringBuilder msg = new StringBuilder();
			msg.append("Init table data info:").append(this.rptTable.getInstanceName());
			msg.append(" table pageindex=").append(this.pageInfo.getPageIndex());
			if (tableInfo != null) {
				msg.append(" hasdetail=").append(tableInfo.hasDetail());
				if (tableInfo.hasDetail()) {
					msg.append(" record position =").append(tableInfo.getCurRecordPosition());
					msg.append(" record count =").append(tableInfo.getRecordCount());
					msg.append(" total record count=").append(dataModel.getTotalRecordCount());
				} else {
					msg.append(" leaf group position =").append(tableInfo.getCurGroupPos());
					msg.append(" leaf group count=").append(tableInfo.getGroupCount());
					msg.append(" total leaf group count=").append(dataModel.getTotalGroupCnt());
				}
			}
			Logger.logT(msg);
		}
	}

	/**
	 * Builds the cell matrix, removes invisible columns and hidden or fully invisible rows,
	 * recomputes spans against the reduced matrix, adds the rows to the grid, validates layout and
	 * then computes page breaks.
	 */
	private GridTable finishGrid(GridTable grid) {
		Matrix matrix = buildMatrix(rowCells);
		int m = matrix.getM();
		int n = matrix.getN();
		List displayColumns = new ArrayList();
		for (int i = 0; i < n; i++) {
			WebRptTableColumn column = (WebRptTableColumn)columns.get(i);
			if (column.isInvisible()) {
				// Invisible columns are merged away but not added to displayColumns, so span
				// computation and autofit use visible positions only.
				matrix.mergeCol(i);
			} else {
				displayColumns.add(column);
			}
		}
		for (int i = 0; i < m; i++) {
			List<GridTableCell> row = matrix.getRowElements(i);
			WebRptTableRowObject rptTableRow = rowObjectOf(row);
			if (rptTableRow != null) {
				// A hidden row or one whose cells are all invisible is merged away; copyRow first
				// moves its cells onto the next row's GridTableRow so that a multi-row cell
				// starting there stays attached to a row that remains.
				if (rptTableRow.isHidden() || allInvisible(row)) {
					if (i + 1 < m) {
						List<GridTableCell> nextRow = matrix.getRowElements(i + 1);
						copyRow(row, nextRow);
					}
					matrix.mergeRow(i);
				}
			}
		}
		matrix.compress();
		// Dimensions are read again after compress because the merges above can change them.
		m = matrix.getM();
		n = matrix.getN();
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				GridTableCell gridcell = (GridTableCell)matrix.getElement(i, j);
				if (gridcell == null) {
					continue;
				}
				// Column index becomes the cell's position in the reduced matrix; spans are
				// recomputed only for cells that had more than one row or column.
				gridcell.setColIndex(j);
				if (gridcell.getRowSpan() > 1) {
					computeRowSpan(matrix, gridcell, i);
				}
				if (gridcell.getColSpan() > 1) {
					computeColSpan(matrix, gridcell, j, displayColumns);
				}
			}
		}
		addRows(matrix, grid);
		// The grid must be validated before page breaks so that row heights and the grid height
		// are known.
		if (grid.getChildren().size() > 0) {
			grid.invalidateProperties();
			grid.invalidateSize();
			grid.invalidateDisplayList();
			layoutManager.validateNow();
			int colNumber = matrix.getN();
			// When the matrix is narrower than the visible columns, addRows appended a row built
			// from the first header's cells; it takes part in validation and is then split off and
			// its height removed.
			if (colNumber < displayColumns.size()) {
				int lastRowIndex = grid.getChildren().size() - 1;
				LayoutComponent lastRow = grid.getChildAt(lastRowIndex);
				grid.splitGridByRowIndex(lastRowIndex);
				grid.setHeight(grid.getHeight() - lastRow.getHeight());
			}
			updatePageBreaks(grid);
		}
		return grid;
	}

	/**
	 * Works out the available page height, sizes the grid to the page width, and either fits the
	 * whole grid on this page or finds the row to split at and stores the resume point through one
	 * of the break methods.
	 */
	private void updatePageBreaks(GridTable grid) {
		int clientH = pageInfo.getClientHeight();
		int clientW = pageInfo.getClientWidth();
		// tableH starts as the table's border plus padding and grows as rows are counted.
		int tableH = RenderUtil.getBorderHeight(rptTable) + RenderUtil.getPaddingHeight(rptTable);
		int tableW = grid.getWidth() + RenderUtil.getBorderWidth(rptTable) + RenderUtil.getPaddingWidth(rptTable);
		// Space for the page bar is reserved when one already exists, or when details or inner
		// groups are visible and this page is not the last; if it is the last, the last-page flag
		// and total page count are reset before measuring.
		if (pageInfo.hasPageBar()) {
			clientH -= TablePageInfo.PAGE_BAR_HEIGHT;
		} else if (rptTable.hasVisibleDetail() || pageInfo.hasVisibleInnerGroup()) {
			updateLastPageFlag();
			if (!pageInfo.isLastPage()) {
				clientH -= TablePageInfo.PAGE_BAR_HEIGHT;
			} else {
				pageInfo.setLastPage(false);
				pageInfo.setTotalPage(-1);
			}
		}
		int startRecord = pageInfo.getRecordIndex();
		grid.setContentHeight(grid.getHeight() + tableH);
		grid.setContentWidth(tableW);
		// When the table is wider than the client area, width is capped and tableH grows by 18
		// before the height check.
		if (tableW > clientW) {
			grid.setWidth(clientW);
			tableH += 18;
		} else {
			grid.setWidth(tableW);
		}
		// Without CDN use the grid is clipped to the client area and treated as a single, last
		// page.
		if (!pageInfo.isCDNUsed()) {
			grid.setWidth(Math.min(tableW, clientW));
			grid.setHeight(Math.min(pageInfo.getClientHeight(), grid.getHeight()));
			pageInfo.setTotalPage(1);
			pageInfo.setLastPage(true);
			return;
		}
		if (tableH + grid.getHeight() > clientH) {
			pageInfo.setHasPageBar(true);
			// Rows are measured against the client height minus the page bar, with a floor of 20
			// pixels.
			int gridHeight = pageInfo.getClientHeight() - TablePageInfo.PAGE_BAR_HEIGHT;
			if (gridHeight < 20) {
				gridHeight = 20;
			}
			int rowCounter = 0;
			boolean prevIsHeader = false;
			List rows = grid.getRowInfos().elements();
			// Keep rows while they fit; split the grid at the first row that doesn't.
			next:
			for (Object obj : rows) {
				RowInfo rowInfo = (RowInfo)obj;
				int rowH = rowInfo.actual;
				GridTableRow row = (GridTableRow)grid.getChildAt(rowCounter);
				WebRptTableRowObject rptTableRow = (WebRptTableRowObject)row.getRpt();
				if (tableH + rowH <= gridHeight) {
					tableH += rowH;
					prevIsHeader = false;
					// A repeating table header, or a group header already shown before the
					// previous split, marks prevIsHeader so the page is not cut directly after
					// such a row.
					if (rptTableRow instanceof WebRptTableHeader && RenderUtil.getBoolProperty(rptTableRow, "repeat")) {
						prevIsHeader = true;
					} else if (rptTableRow instanceof WebRptTableGroupHeader) {
						if (isSplitPassed(row.getRowInfo(), rptTableRow, "GroupHeader")) {
							prevIsHeader = true;
						}
					}
					rowCounter++;
				} else {
					// Normal case: the row does not fit, at least one row fits, and the previous
					// row is not a header, so the grid is cut before this row.
					if (rowCounter != 0 && !prevIsHeader) {
						grid.splitGridByRowIndex(rowCounter);
						grid.setHeight(tableH);
						break;
					}
					// A group header that was already shown before the previous split does not
					// stop the walk; its height is still added.
					if (isSplitPassed(row.getRowInfo(), rptTableRow, "GroupHeader")) {
						tableH += rowH;
						rowCounter++;
						continue;
					}
					// Otherwise the first row, or a row right after a header, does not fit: it is
					// kept but cut off, the grid is split after it unless it is the last row, and
					// the height is fixed to the available height.
					int fieldCount = rows.size();
					if (rowCounter < fieldCount - 1) {
						grid.splitGridByRowIndex(rowCounter + 1);
					}
					rowCounter++;
					grid.setHeight(gridHeight);
					if (Logger.T) {
						Logger.logT("<==There is not enough space to show the table row completely."
									+ "So the last row was cut off.==>");
					}
					break next;
				}
			}
			// No rows left after splitting raises WRException(524310).
			int rowsSize = grid.getChildren().size();
			if (rowsSize == 0) {
				throw new WRException(524310);
			}
			// The type of the last row kept on the page chooses how the resume point is stored.
			GridTableRow gridRow = (GridTableRow)grid.getChildAt(rowsSize - 1);
			WebRptTableRowObject rptTableRow = (WebRptTableRowObject)gridRow.getRpt();
			TableRowInfo rowInfo = gridRow.getRowInfo();
			if (rptTableRow instanceof WebRptTableDetail) {
				detailBreak(grid, rowInfo, rptTableRow);
			} else if (rptTableRow instanceof WebRptTableGroupHeader) {
				groupHeaderBreak(grid, rowInfo, rptTableRow);
			} else if (rptTableRow instanceof WebRptTableGroupFooter) {
				groupFooterBreak(grid, rowInfo, rptTableRow);
			} else if (rptTableRow instanceof WebRptTableHeader) {
				headerBreak(rptTableRow);
			}
			updateLastPage(rptTableRow);
			// When the page is both last and the only page, the reserved page bar height is given
			// back to the grid.
			if (pageInfo.isLastPage() && pageInfo.getTotalPage() == 1) {
				gridHeight += TablePageInfo.PAGE_BAR_HEIGHT;
				grid.setHeight(gridHeight);
			}
		} else {
			// Everything fits: the border and padding height is added, the start record is kept,
			// and a page bar is still shown when this is not page 1 or more pages follow.
			grid.setHeight(grid.getHeight() + tableH);
			pageInfo.updatePageInfo(startRecord);
			updateLastPageFlag();
			if (pageInfo.isLastPage()) {
				pageInfo.setTotalPage(pageInfo.getPageIndex());
			}
			if (pageInfo.getPageIndex() > 1 || !pageInfo.isLastPage()) {
				pageInfo.setHasPageBar(true);
			}
		}
	}

	/**
	 * Records where the next page resumes after a cut inside detail rows. The split is kept at
	 * this record and row when the cut row is not the last visible detail row or there is no group
	 * data; otherwise, in a grouped table, only when the next visible group footer's group closed
	 * at this record.
	 */
	private void detailBreak(GridTable grid, TableRowInfo rowInfo, WebRptTableRowObject rptTableRow) {
		List tableDetails = rptTable.getTableDetails();
		boolean lastDetail = true;
		for (int i = tableDetails.size() - 1; i >= 0; i--) {
			WebRptTableDetail detail = (WebRptTableDetail)tableDetails.get(i);
			if (detail.isHidden() || isSuppressedNoRecord(detail)) {
				continue;
			}
			lastDetail = rptTableRow.getyIndex() == detail.getyIndex();
			break;
		}
		// The record position is clamped to at least 1.
		int recordPos = Math.max(rowInfo.getRecordIndex(), 1);
		pageInfo.updatePageInfo(recordPos);
		if (!lastDetail || rootGroup == null || tableInfo == null) {
			pageInfo.setRecordIndex(recordPos);
			pageInfo.updateSplitInfo(recordPos, rptTableRow.getyIndex(),
									 rowInfo.getGroupPath(), -1, "TableDetail");
		} else if (!rptTable.isSimpleDetailTable()) {
			WebTemplate rptGroup = null;
			WebRptTableRowObject rowObject = null;
			List rptTableRows = rptTable.getTableRows();
			// Looks below the cut row for the first visible, not suppressed group footer; its
			// group's entry in groupRowCache tells whether that group ended at recordPos.
			for (int i = rptTableRow.getyIndex() + 1, len = rptTableRows.size(); i < len; i++) {
				rowObject = (WebRptTableRowObject)rptTableRows.get(i);
				if (rowObject instanceof WebRptTableGroupFooter && !rowObject.isHidden()
					&& !isSuppressedNoRecord(rowObject)) {
					rptGroup = (WebTemplate)rowObject.getParent();
					Hashtable groupIndexTable = (Hashtable)groupRowCache.get(rptGroup.getInstanceName());
					if (groupIndexTable != null && groupIndexTable.containsKey(recordPos)) {
						pageInfo.setRecordIndex(recordPos);
						pageInfo.updateSplitInfo(recordPos, rptTableRow.getyIndex(),
												 rowInfo.getGroupPath(), -1, "TableDetail");
					}
					break;
				}
			}
		}
		updateLastPageFlag();
		if (Logger.T) {
			StringBuilder msg = new StringBuilder();
			msg.append("detail break:");
			msg.append(" recordPos=").append(recordPos);
			Logger.logT(msg);
		}
	}

	/**
	 * Records where the next page resumes after a cut at a group header. With visible details the
	 * position is one past the last detail row on the page, or 1 when the data has no records; for
	 * group-only tables it is the row's group index.
	 */
	private void groupHeaderBreak(GridTable grid, TableRowInfo rowInfo, WebRptTableRowObject rptTableRow) {
		int recordPos = rowInfo.getRecordIndex();
		if (rptTable.hasVisibleDetail()) {
			GridTableRow detailRow = findDetailRow(grid);
			if (detailRow != null) {
				recordPos = detailRow.getRowInfo().getRecordIndex() + 1;
			} else if (rootGroup.isNoRecord()) {
				recordPos = 1;
			}
			pageInfo.updatePageInfo(recordPos);
		} else {
			WebRptTableGroup rptGroup = (WebRptTableGroup)rptTableRow.getParent();
			// When this group's footers are all hidden, the group index is used only if the next
			// visible footer further down belongs to a group that closed at that index; otherwise
			// recordPos stays -1 and no split info is stored.
			if (!hasVisibleRow(rptGroup.rptTableGroupFooters)) {
				WebTemplate footerGroup = null;
				WebRptTableRowObject rowObject = null;
				List rptTableRows = rptTable.getTableRows();
				int yIndex = ((WebRptTableGroupFooter)rptGroup.rptTableGroupFooters
					.get(rptGroup.rptTableGroupFooters.size() - 1)).getyIndex() + 1;
				recordPos = -1;
				for (int i = yIndex, len = rptTableRows.size(); i < len; i++) {
					rowObject = (WebRptTableRowObject)rptTableRows.get(i);
					if (rowObject instanceof WebRptTableGroupFooter && !rowObject.isHidden()
						&& !isSuppressedNoRecord(rowObject)) {
						footerGroup = (WebTemplate)rowObject.getParent();
						Hashtable groupIndexTable = (Hashtable)groupRowCache.get(footerGroup.getInstanceName());
						if (groupIndexTable != null && groupIndexTable.containsKey(rowInfo.getGroupIndex())) {
							recordPos = rowInfo.getGroupIndex();
						}
						break;
					}
				}
			} else {
				recordPos = rowInfo.getGroupIndex();
			}
			pageInfo.updatePageInfo(rowInfo.getGroupIndex());
		}
		// Split info is written only for a positive position; a group-header split stores no
		// record index in it.
		if (recordPos > 0) {
			pageInfo.setRecordIndex(recordPos);
			pageInfo.updateSplitInfo(-1, rptTableRow.getyIndex(), rowInfo.getGroupPath(), -1, "GroupHeader");
		}
		updateLastPageFlag();
		if (Logger.T) {
			StringBuilder msg = new StringBuilder();
			msg.append("group header break:");
			msg.append(" rowRpt=").append(rptTableRow.getInstanceName());
			msg.append(" recordPos=").append(recordPos);
			Logger.logT(msg);
		}
	}

	/**
	 * Records where the next page resumes after a cut at a group footer. The position starts from
	 * the current recordIndex and is replaced by the last detail row's record index, by 1 when
	 * there are no records, or by the group index for group-only tables.
	 */
	private void groupFooterBreak(GridTable grid, TableRowInfo rowInfo, WebRptTableRowObject rptTableRow) {
		int recordPos = this.recordIndex;
		if (rptTable.hasVisibleDetail()) {
			GridTableRow detailRow = findDetailRow(grid);
			if (detailRow != null) {
				recordPos = detailRow.getRowInfo().getRecordIndex();
			} else if (rootGroup.isNoRecord()) {
				recordPos = 1;
			}
		} else {
			recordPos = rowInfo.getGroupIndex();
		}
		pageInfo.updatePageInfo(recordPos);
		WebTemplate rptGroup = null;
		WebRptTableRowObject rowObject = null;
		List rptTableRows = rptTable.getTableRows();
		// The split info is stored only when the next visible footer below the cut row belongs to
		// a group that closed at recordPos in groupRowCache.
		for (int i = rptTableRow.getyIndex() + 1, len = rptTableRows.size(); i < len; i++) {
			rowObject = (WebRptTableRowObject)rptTableRows.get(i);
			if (rowObject instanceof WebRptTableGroupFooter && !rowObject.isHidden()
				&& !isSuppressedNoRecord(rowObject)) {
				rptGroup = (WebTemplate)rowObject.getParent();
				Hashtable groupIndexTable = (Hashtable)groupRowCache.get(rptGroup.getInstanceName());
				if (groupIndexTable != null && groupIndexTable.containsKey(recordPos)) {
					pageInfo.setRecordIndex(recordPos);
					pageInfo.updateSplitInfo(recordPos, rptTableRow.getyIndex(), rowInfo.getGroupPath(), -1,
											 "GroupFooter");
				}
				break;
			}
		}
		updateLastPageFlag();
		if (Logger.T) {
			StringBuilder msg = new StringBuilder();
			msg.append("group footer break:");
			msg.append(" rowRpt=").append(rptTableRow.getInstanceName());
			msg.append(" recordPos=").append(recordPos);
			Logger.logT(msg);
		}
	}

	/**
	 * Scans the grid's rows from the bottom and returns the last detail row, or null when the page
	 * has none.
	 */
	private GridTableRow findDetailRow(GridTable grid) {
		GridTableRow detailRow = null;
		GridTableRow row;
		WebRptTableRowObject rptRowObject;
		for (int i = grid.getChildren().size() - 1; i >= 0; i--) {
			row = (GridTableRow)grid.getChildAt(i);
			rptRowObject = (WebRptTableRowObject)row.getRpt();
			if (rptRowObject instanceof WebRptTableDetail) {
				detailRow = row;
				break;
			}
		}
		return detailRow;
	}

	/**
	 * Runs when the page is considered last or the cut row is a table footer; any other visible,
	 * not suppressed footer forces one more page and, for a footer cut, stores the split at that
	 * footer. With no such footer the page is last and becomes the total page count.
	 */
	private void updateLastPage(WebRptTableRowObject rptTableRow) {
		if (pageInfo.isLastPage() || rptTableRow instanceof WebRptTableFooter) {
			List rptTableFooters = rptTable.rptTableFooters;
			// Any other visible footer still to be shown means this is not the last page.
			for (int i = rptTableFooters.size() - 1; i >= 0; i--) {
				WebRptTableFooter footer = (WebRptTableFooter)rptTableFooters.get(i);
				if (footer.isHidden() || isSuppressedNoRecord(footer)
					|| rptTableRow.getInstanceName().equals(footer.getInstanceName())) {
					continue;
				}
				pageInfo.setLastPage(false);
				pageInfo.resetLastPage(pageInfo.getPageIndex() + 1);
				if (rptTableRow instanceof WebRptTableFooter) {
					pageInfo.updateSplitInfo(-1, rptTableRow.getyIndex(), (int[][])null, -1, "TableFooter");
				}
				return;
			}
			pageInfo.setLastPage(true);
			pageInfo.setTotalPage(pageInfo.getPageIndex());
		}
	}

	/**
	 * Handles a cut inside the table headers: paging restarts at record 1 (details visible) or 0
	 * (groups only). If the page would be last but the last visible header is not the cut row, one
	 * more page is forced; once the page index exceeds the number of header rows a WRException is
	 * thrown.
	 */
	private void headerBreak(WebRptTableRowObject rptTableRow) {
		pageInfo.updatePageInfo(0);
		if (rptTable.hasVisibleDetail()) {
			pageInfo.setRecordIndex(1);
		} else {
			pageInfo.setRecordIndex(0);
		}
		updateLastPageFlag();
		if (pageInfo.isLastPage()) {
			List rptTableHeaders = rptTable.rptTableHeaders;
			WebRptTableHeader header;
			for (int i = rptTableHeaders.size() - 1; i >= 0; i--) {
				header = (WebRptTableHeader)rptTableHeaders.get(i);
				if (header.isHidden() || isSuppressedNoRecord(header)) {
					continue;
				}
				if (!rptTableRow.getInstanceName().equals(header.getInstanceName())) {
					pageInfo.setLastPage(false);
					pageInfo.resetLastPage(pageInfo.getPageIndex() + 1);
				}
				break;
			}
			if (pageInfo.getPageIndex() > rptTableHeaders.size()) {
				throw new WRException(524310);
			}
		}
		pageInfo.updateSplitInfo(-1, rptTableRow.getyIndex(), (int[][])null, -1, "TableHeader");
	}

	/**
	 * True at the first row that is not hidden; an empty list gives false.
	 */
	private boolean hasVisibleRow(List rows) {
		WebRptTableRowObject row = null;
		for (Object obj : rows) {
			row = (WebRptTableRowObject)obj;
			if (!row.isHidden()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Without grouped data the page is always last. Otherwise recordIndex is compared with the
	 * total record count when details are visible, or recordIndex+1 with the total group count;
	 * for example recordIndex 9 with 10 groups gives 10 >= 10, so the page is last.
	 */
	private void updateLastPageFlag() {
		if (rootGroup == null || rootModel == null) {
			pageInfo.setLastPage(true);
			return;
		}
		int currentPos = pageInfo.getRecordIndex();
		int endPos;
		if (tableInfo.hasDetail() && rptTable.hasVisibleDetail()) {
			endPos = dataModel.getTotalRecordCount();
		} else {
			endPos = dataModel.getTotalGroupCnt();
			currentPos++;
		}
		if (currentPos >= endPos) {
			pageInfo.setLastPage(true);
		} else {
			pageInfo.setLastPage(false);
		}
	}

	/**
	 * Counts the following matrix rows that lie strictly inside the cell's template rows: the
	 * cell's yIndex must be below the row's smallest yIndex and yIndex+rowNum above its largest.
	 * For a cell at yIndex 2 with rowNum 3, a row at yIndex 3 adds one and a row at yIndex 5 stops
	 * the count. A row with no cells gives minY MAX_VALUE and maxY 0, so it counts as covered.
	 */
	private void computeRowSpan(Matrix matrix, GridTableCell gridCell, int currentRow) {
		int ret = 1;
		List<GridTableCell> extendRow;
		WebRptTableCell rptCell;
		for (int i = currentRow + 1, rowCount = matrix.getM(); i < rowCount; i++) {
			extendRow = matrix.getRowElements(i);
			int maxY = maxYIndex(extendRow), minY = minYIndex(extendRow);
			rptCell = (WebRptTableCell)gridCell.getRpt();
			if (rptCell.yIndex < minY && rptCell.yIndex + rptCell.rowNum > maxY) {
				ret++;
			} else {
				break;
			}
		}
		gridCell.setRowSpan(ret);
	}

	/**
	 * Same test along columns using xIndex; for visible columns beyond the matrix width, the
	 * display column's own column index stands in for the cells' range.
	 */
	private void computeColSpan(Matrix matrix, GridTableCell gridCell, int currentCol, List displayColumns) {
		int ret = 1;
		List extendCol;
		WebRptTableCell rptCell;
		int maxXNext = 0, minXNext = 0;
		int endColPos = matrix.getN();
		for (int i = currentCol + 1, colCount = displayColumns.size(); i < colCount; i++) {
			if (i < endColPos) {
				extendCol = matrix.getColCells(i);
				maxXNext = maxXIndex(extendCol);
				minXNext = minXIndex(extendCol);
			} else {
				WebRptTableColumn nextCol = (WebRptTableColumn)displayColumns.get(i);
				minXNext = maxXNext = nextCol.getColumnIndex();
			}
			rptCell = (WebRptTableCell)gridCell.getRpt();
			if (rptCell.xIndex < minXNext && rptCell.xIndex + rptCell.colNum > maxXNext) {
				ret++;
			} else {
				break;
			}
		}
		gridCell.setColSpan(ret);
	}

	/**
	 * Returns Integer.MAX_VALUE when every cell is null, so a span test treats that column as
	 * covered.
	 */
	private int minXIndex(List col) {
		int minX = Integer.MAX_VALUE;
		WebRptTableCell rptCell;
		GridTableCell gridCell;
		int x;
		for (int i = 0, len = col.size(); i < len; i++) {
			gridCell = (GridTableCell)col.get(i);
			if (gridCell == null) {
				continue;
			}
			rptCell = (WebRptTableCell)gridCell.getRpt();
			x = rptCell.xIndex;
			minX = x < minX ? x : minX;
		}
		return minX;
	}

	/**
	 * Returns 0 when every cell is null.
	 */
	private int maxXIndex(List col) {
		int maxX = 0;
		WebRptTableCell rptCell;
		GridTableCell gridCell;
		int x;
		for (int i = 0, len = col.size(); i < len; i++) {
			gridCell = (GridTableCell)col.get(i);
			if (gridCell == null) {
				continue;
			}
			rptCell = (WebRptTableCell)gridCell.getRpt();
			x = rptCell.xIndex;
			maxX = x > maxX ? x : maxX;
		}
		return maxX;
	}

	private int minYIndex(List row) {
		int minY = Integer.MAX_VALUE;
		WebRptTableCell rptCell;
		GridTableCell gridCell;
		int x;
		for (int i = 0, len = row.size(); i < len; i++) {
			gridCell = (GridTableCell)row.get(i);
			if (gridCell == null) {
				continue;
			}
			rptCell = (WebRptTableCell)gridCell.getRpt();
			x = rptCell.yIndex;
			minY = x < minY ? x : minY;
		}
		return minY;
	}

	private int maxYIndex(List row) {
		int maxY = 0;
		WebRptTableCell rptCell;
		GridTableCell gridCell;
		int y;
		for (int i = 0, len = row.size(); i < len; i++) {
			gridCell = (GridTableCell)row.get(i);
			if (gridCell == null) {
				continue;
			}
			rptCell = (WebRptTableCell)gridCell.getRpt();
			y = rptCell.yIndex;
			maxY = y > maxY ? y : maxY;
		}
		return maxY;
	}

	/**
	 * The GridTableRow of the first non-null cell, or null for an empty row.
	 */
	private GridTableRow firstCellRow(List<GridTableCell> row) {
		for (GridTableCell gridCell : row) {
			if (gridCell != null) {
				return gridCell.getGridRow();
			}
		}
		return null;
	}

	/**
	 * Reassigns every cell of the row being removed to the next row's GridTableRow; nothing
	 * happens when the next row has no cells.
	 */
	private void copyRow(List<GridTableCell> from, List<GridTableCell> to) {
		GridTableRow nextRow = firstCellRow(to);
		if (nextRow != null) {
			for (GridTableCell gridCell : from) {
				if (gridCell != null) {
					gridCell.setGridRow(nextRow);
				}
			}
		}
	}

	/**
	 * Finds the row template through the yIndex stored in the first cell's row info; null when the
	 * matrix row is empty.
	 */
	private WebRptTableRowObject rowObjectOf(List<GridTableCell> row) {
		GridTableRow gridRow = firstCellRow(row);
		if (gridRow == null) {
			return null;
		}
		TableRowInfo rowInfo = gridRow.getRowInfo();
		return (WebRptTableRowObject)rptTable.getTableRows().get(rowInfo.getyIndex());
	}

	/**
	 * Builds a matrix from rows already in the grid, using the same skip rules as buildMatrix for
	 * hidden rows and invisible columns.
	 */
	private Matrix matrixOf(GridTable grid) {
		List<GridTableRow> rows = grid.getChildren();
		Matrix matrix = new Matrix(rows.size(), columns.size());
		for (int i = 0, rowCount = rows.size(); i < rowCount; i++) {
			GridTableRow gridRow = rows.get(i);
			WebRptTableRowObject rptTableRow = (WebRptTableRowObject)gridRow.getRpt();
			List<GridTableCell> cells = gridRow.getChildren();
			for (int j = 0, cellCount = cells.size(); j < cellCount; j++) {
				GridTableCell gridcell = cells.get(j);
				WebRptTableCell rptcell = (WebRptTableCell)gridcell.getRpt();
				if (rptTableRow.isHidden() && rptcell.rowNum == 1) {
					continue;
				}
				int colIndex = rptcell.xIndex;
				WebRptTableColumn column = (WebRptTableColumn)columns.get(colIndex);
				if (column.isInvisible() && rptcell.colNum == 1) {
					continue;
				}
				matrix.setElement(i, j, gridcell);
			}
		}
		return matrix;
	}

	/**
	 * One matrix row per rowCells entry, with column j being the template column. Single-row cells
	 * of hidden rows, single-column cells of invisible columns and single-row invisible cells are
	 * left out, while multi-row or multi-column cells stay so their spans survive. The row
	 * template is taken from the first non-null cell's parent, set earlier by layoutRow.
	 */
	private Matrix buildMatrix(List rowCells) {
		Matrix matrix = new Matrix(rowCells.size(), columns.size());
		GridTableCell[] rowCellsArr;
		for (int i = 0, rowCount = rowCells.size(); i < rowCount; i++) {
			rowCellsArr = (GridTableCell[])rowCells.get(i);
			GridTableCell gridCell;
			WebRptTableCell rptCell;
			WebRptTableRowObject rowObject = null;
			for (int j = 0, cellCount = rowCellsArr.length; j < cellCount; j++) {
				gridCell = rowCellsArr[j];
				if (gridCell == null) {
					continue;
				}
				rptCell = (WebRptTableCell)gridCell.getRpt();
				if (rowObject == null) {
					rowObject = (WebRptTableRowObject)rptCell.getParent();
				}
				if (rowObject.isHidden() && rptCell.rowNum == 1) {
					continue;
				}
				WebRptTableColumn column = (WebRptTableColumn)columns.get(rptCell.xIndex);
				if (column.isInvisible() && rptCell.colNum == 1) {
					continue;
				}
				if (!gridCell.isVisible() && rptCell.rowNum == 1) {
					continue;
				}
				matrix.setElement(i, j, gridCell);
			}
		}
		return matrix;
	}

	/**
	 * Sets autofit per visible column position, then adds one grid row per non-empty matrix row
	 * with consecutive row indices.
	 */
	private GridTable addRows(Matrix matrix, GridTable grid) {
		int colCount = 0;
		WebRptTableColumn column;
		for (int i = 0, len = columns.size(); i < len; i++) {
			column = (WebRptTableColumn)columns.get(i);
			if (column.isInvisible()) {
				continue;
			}
			grid.setColumnAutofit(colCount++, column.isAutoFit());
		}
		int rowCount = 0;
		int rowNumber = matrix.getM();
		GridTableRow gridRow;
		for (int i = 0; i < rowNumber; i++) {
			List<GridTableCell> row = matrix.getRowElements(i);
			gridRow = rowFromCells(row);
			if (gridRow == null) {
				continue;
			}
			gridRow.setRowIndex(rowCount++);
			grid.addChild(gridRow);
		}
		// When the matrix is narrower than the visible columns, a width row is appended from the
		// first table header's cells with their widths; finishGrid later splits it off.
		int colNumber = matrix.getN();
		if (colNumber < colCount) {
			List rowHCells = ((WebRptTableHeader)rptTable.rptTableHeaders.get(0)).getChildren();
			gridRow = new GridTableRow();
			GridTableCell gridCell;
			WebRptTableCell rptCell;
			int index = 0;
			for (int i = 0, len = rowHCells.size(); i < len; i++) {
				rptCell = (WebRptTableCell)rowHCells.get(i);
				if (rptCell == null) {
					continue;
				}
				int colSpan = rptCell.colNum;
				column = (WebRptTableColumn)columns.get(rptCell.xIndex);
				if (column.isInvisible()) {
					continue;
				}
				gridCell = new GridTableCell();
				gridCell.setColSpan(colSpan);
				gridCell.setRowSpan(1);
				gridCell.setColIndex(index++);
				gridCell.setRpt(rptCell);
				gridCell.setWidth(rptCell.getWidth());
				gridRow.addChild(gridCell);
			}
			gridRow.setRowIndex(rowCount++);
			grid.addChild(gridRow);
		}
		return grid;
	}

	/**
	 * Builds a grid row from the cells and takes its template and row info from the first cell's
	 * original row; returns null when every cell is null.
	 */
	private GridTableRow rowFromCells(List<GridTableCell> row) {
		GridTableRow gridRow = new GridTableRow();
		WebRptTableRowObject rptTableRow = null;
		for (GridTableCell gridCell : row) {
			if (gridCell == null) {
				continue;
			}
			if (rptTableRow == null) {
				TableRowInfo rowInfo = gridCell.getGridRow().getRowInfo();
				rptTableRow = (WebRptTableRowObject)rptTable.getTableRows().get(rowInfo.getyIndex());
				gridRow.setRpt(rptTableRow);
				gridRow.setRowInfo(rowInfo);
			}
			gridRow.addChild(gridCell);
		}
		if (rptTableRow == null) {
			return null;
		}
		return gridRow;
	}

	/**
	 * Decides whether a table header appears on this page. A non-repeating header resumes after a
	 * split inside the headers, skipping rows at or above the split row, and otherwise shows only
	 * on page 1 with data starting at the first record. A repeating header past page 1 on an
	 * over-height page follows the same header-split rule or is skipped.
	 */
	private void layoutHeader(GridTable grid, WebRptTableHeader rptTableHeader, WGroup group, WGroupModel model) {
		JSONObject lastSplitInfo = pageInfo.getLastSplitInfo();
		int lastY = -1;
		String rowType = "";
		if (lastSplitInfo != null) {
			lastY = lastSplitInfo.optInt("yIndex");
			rowType = lastSplitInfo.getString("rowType");
		}
		boolean repeat = RenderUtil.getBoolProperty(rptTableHeader, "repeat");
		if (!repeat) {
			if (rowType.equals("TableHeader")) {
				if (rptTableHeader.getyIndex() <= lastY) {
					return;
				}
			} else {
				if (tableInfo != null && tableInfo.getCurRecordPosition() > 1) {
					return;
				}
				if (pageInfo.getPageIndex() > 1) {
					return;
				}
			}
		} else if (pageInfo.isOverClientH() && pageInfo.getPageIndex() > 1) {
			if (rowType.equals("TableHeader")) {
				if (rptTableHeader.getyIndex() <= lastY) {
					return;
				}
			} else {
				return;
			}
		}
		if (group == null) {
			group = this.footGroup;
		}
		if (model == null) {
			model = this.footModel;
		}
		if (isSuppressedNoRecord(rptTableHeader)) {
			return;
		}
		GridTableHeader gridHeader = new GridTableHeader();
		TableRowInfo rowInfo = new TableRowInfo();
		rowInfo.setyIndex(rptTableHeader.getyIndex());
		WRecord leafRecord = null;
		List leafMedatas = null;
		// The first leaf record, found by always taking the first sub-group, supplies values for
		// the header's fields and its data-driven Invisible check.
		if (group != null) {
			WGroup leafGroup = group;
			List children = leafGroup.getSubGroups();
			while (children != null && children.size() > 0) {
				leafGroup = (WGroup)children.get(0);
				children = leafGroup.getSubGroups();
			}
			List records = leafGroup.getDetailRecords();
			if (records != null && records.size() > 0) {
				leafRecord = (WRecord)records.get(0);
			}
		}
		if (model != null) {
			WGroupModel leafModel = model;
			while (leafModel.getNext() != null) {
				leafModel = leafModel.getNext();
			}
			leafMedatas = leafModel.getDetailMetaDatas();
		}
		rowInfo.setLinkRecord(leafRecord);
		rowInfo.setLinkMedta(leafMedatas);
		gridHeader.setRowInfo(rowInfo);
		boolean isInvisible = isInvisible(rptTableHeader, leafRecord, leafMedatas);
		rptTableHeader.setInvisible(isInvisible);
		layoutRow(gridHeader, rptTableHeader, leafRecord, model, group);
	}

	/**
	 * Lays out a table footer bound to the last leaf record, found by always taking the last
	 * sub-group and its last record, so footer fields show the final values.
	 */
	private void layoutFooter(GridTable grid, WebRptTableFooter rptTableFooter, WGroup group, WGroupModel model) {
		GridTableFooter gridFooter = new GridTableFooter();
		TableRowInfo rowInfo = new TableRowInfo();
		if (group == null) {
			group = this.footGroup;
		}
		if (model == null) {
			model = this.footModel;
		}
		if (isSuppressedNoRecord(rptTableFooter)) {
			return;
		}
		WRecord leafRecord = null;
		List leafMedatas = null;
		WGroup leafGroup = null;
		if (group != null) {
			leafGroup = group;
			List children = leafGroup.getSubGroups();
			while (children != null && children.size() > 0) {
				leafGroup = (WGroup)children.get(children.size() - 1);
				children = leafGroup.getSubGroups();
			}
			List records = leafGroup.getDetailRecords();
			if (records != null && records.size() > 0) {
				leafRecord = (WRecord)records.get(records.size() - 1);
			}
		}
		WGroupModel leafModel = null;
		if (model != null) {
			leafModel = model;
			while (leafModel.getNext() != null) {
				leafModel = leafModel.getNext();
			}
			leafMedatas = leafModel.getDetailMetaDatas();
		}
		rowInfo.setLinkRecord(leafRecord);
		rowInfo.setLinkMedta(leafMedatas);
		rowInfo.setyIndex(rptTableFooter.getyIndex());
		gridFooter.setRowInfo(rowInfo);
		boolean isInvisible = isInvisible(rptTableFooter, leafRecord, leafMedatas);
		rptTableFooter.setInvisible(isInvisible);
		layoutRow(gridFooter, rptTableFooter, leafRecord, model, group);
	}

	/**
	 * Lays out detail rows for one group's records within the current block. Nothing is done when
	 * details are hidden or the page starts past the total record count.
	 */
	private void layoutDetails(GridTable grid, List rptTableDetails, WGroup group, WGroupModel model) {
		if (!rptTable.hasVisibleDetail() || isOverRecordCount()) {
			return;
		}
		JSONObject lastSplitInfo = pageInfo.getLastSplitInfo();
		int lastRsdIndex = -1;
		int lastY = -1;
		if (lastSplitInfo != null) {
			lastRsdIndex = lastSplitInfo.optInt("recordIndex");
			lastY = lastSplitInfo.optInt("yIndex");
		}
		if (group != null && group.getDetailRecords() != null) {
			GridTableRow gridRow;
			TableRowInfo rowInfo;
			WebRptTableDetail rptTableDetail;
			List detailRecords = group.getDetailRecords();
			int startPos = group.getFirstPosInBlock();
			int endPos = group.getLastPosInBlock();
			if (startPos < 0) {
				startPos = 0;
			}
			if (endPos < 0) {
				endPos = detailRecords.size() - 1;
			}
			if (Logger.T) {
				StringBuilder msg = new StringBuilder();
				msg.append("start layout table detail:");
				msg.append(" total detail records=").append(group.getChidrenNumber());
				msg.append(" current block total details=").append(detailRecords.size());
				msg.append(" start index=").append(((WRecord)detailRecords.get(startPos)).getPosInParentGroup());
				msg.append(" end index=").append(((WRecord)detailRecords.get(endPos)).getPosInParentGroup());
				msg.append(" group path=").append(RenderUtil.groupPath2String(group.getGroupPath()));
				Logger.logT(msg);
			}
			// Records are walked from the block start to the block end; for a record, every
			// visible, not suppressed detail template makes one row bound to that record.
			for (int i = startPos, len = detailRecords.size(); i <= endPos && i < len; i++) {
				WRecord record = (WRecord)detailRecords.get(i);
				for (Object o : rptTableDetails) {
					rptTableDetail = (WebRptTableDetail)o;
					if (isSuppressedNoRecord(rptTableDetail)
						|| isInvisible(rptTableDetail, record, model.getDetailMetaDatas())) {
						continue;
					}
					// Resuming inside a record: when recordIndex equals the split record,
					// templates at or above the split row were already shown. For a split at
					// record 12, yIndex 5, only rows with yIndex 6 and above are laid out for
					// record 12.
					if (recordIndex == lastRsdIndex && rptTableDetail.getyIndex() <= lastY) {
						continue;
					}
					gridRow = new GridTableRow();
					rowInfo = new TableRowInfo();
					rowInfo.setRecordIndex(recordIndex);
					rowInfo.setyIndex(rptTableDetail.getyIndex());
					rowInfo.setLinkRecord(record);
					rowInfo.setLinkMedta(model.getDetailMetaDatas());
					gridRow.setRowInfo(rowInfo);
					layoutRow(gridRow, rptTableDetail, record, model, group);
					lastRowName = rptTableDetail.getInstanceName();
				}
				// recordIndex advances once per record even when all of its rows were skipped,
				// keeping row infos aligned with absolute record positions.
				recordIndex++;
			}
		} else if (pageInfo.getPageIndex() != pageInfo.getTotalPage()) {
			// Without records, and when this page is not the total page, detail rows below the
			// split row are laid out with no record.
			for (Object detailRpt : rptTableDetails) {
				WebRptTableDetail rptTableDetail = (WebRptTableDetail)detailRpt;
				if (isSuppressedNoRecord(rptTableDetail)) {
					continue;
				}
				if (rptTableDetail.getyIndex() <= lastY) {
					continue;
				}
				GridTableRow gridRow = new GridTableRow();
				TableRowInfo rowInfo = new TableRowInfo();
				rowInfo.setyIndex(rptTableDetail.getyIndex());
				gridRow.setRowInfo(rowInfo);
				layoutRow(gridRow, rptTableDetail, null, model, group);
			}
		}
	}

	/**
	 * Lays out one group: its header rows bound to the first leaf record, then either its nested
	 * groups recursively with the next model or its detail records, then, if the group ends on
	 * this page, its footer rows bound to the last leaf record.
	 */
	private void layoutGroup(GridTable grid, WebRptTableGroup rptGroup, WGroup group, WGroupModel model) {
		WGroupModel thisModel;
		List children;
		WebRptTableGroupHeader rptGroupHeader;
		GridTableGroupHeader gridHeader;
		TableRowInfo rowInfo;
		WebRptTableGroupFooter rptGroupFooter;
		GridTableRow gridRow;
		WebRptTableGroup rptTableGroup = rptGroup.rptTableGroup;
		WRecord headerRecord = null;
		WRecord footerRecord = null;
		WGroup leafGroup = group;
		List records;
		for (children = leafGroup.getSubGroups(); children != null && children.size() > 0; children = leafGroup.getSubGroups()) {
			leafGroup = (WGroup)children.get(0);
		}
		records = leafGroup.getDetailRecords();
		if (records != null && records.size() > 0) {
			headerRecord = (WRecord)records.get(0);
		}
		leafGroup = group;
		for (children = leafGroup.getSubGroups(); children != null && children.size() > 0;
			 children = leafGroup.getSubGroups()) {
			leafGroup = (WGroup)children.get(children.size() - 1);
		}
		records = leafGroup.getDetailRecords();
		if (records != null && records.size() > 0) {
			footerRecord = (WRecord)records.get(records.size() - 1);
		}
		// The empty loop walks to the deepest model, whose detail metadata the header and footer
		// rows use.
		for (thisModel = model; thisModel.getNext() != null; thisModel = thisModel.getNext());
		List leafMedatas = thisModel.getDetailMetaDatas();
		for (Object header : rptGroup.rptTableGroupHeaders) {
			rptGroupHeader = (WebRptTableGroupHeader)header;
			rptGroupHeader.setParent(rptGroup);
			gridHeader = new GridTableGroupHeader();
			rowInfo = new TableRowInfo();
			rowInfo.setyIndex(rptGroupHeader.getyIndex());
			rowInfo.setGroupIndex(groupIndex);
			rowInfo.setRecordIndex(recordIndex);
			rowInfo.setLinkRecord(headerRecord);
			rowInfo.setLinkMedta(leafMedatas);
			gridHeader.setRowInfo(rowInfo);
			layoutRow(gridHeader, rptGroupHeader, headerRecord, model, group);
			// The header row is always laid out and, if it should not show, its just-appended
			// cells are hidden rather than removed, so buildMatrix can still keep multi-row cells.
			if (!shouldShowGroupHeader(group, model, rptGroupHeader, rowInfo)) {
				GridTableCell[] rowCellsArr = (GridTableCell[])rowCells.get(rowCells.size() - 1);
				hideCells(rowCellsArr);
			} else {
				lastRowName = rptGroupHeader.getInstanceName();
			}
		}
		// The group counter advances only at the visible inner group level, once per group, after
		// its header rows.
		if (model.getGroupLevel() == pageInfo.getVisibleInnerGroupLevel()) {
			groupIndex++;
		}
		if (rptTableGroup != null) {
			List subGroups = group.getSubGroups();
			if (subGroups != null) {
				rptTableGroup.setParent(rptGroup);
				int startPos = group.getFirstPosInBlock();
				int endPos = group.getLastPosInBlock();
				// The same block rules as the root loop apply: a negative start becomes 0 and a
				// negative end means the last sub-group.
				startPos = Math.max(0, startPos);
				if (endPos < 0) {
					endPos = subGroups.size() - 1;
				}
				if (Logger.T && startPos <= endPos) {
					StringBuilder msg = new StringBuilder();
					msg.append("start layout table sub group:").append(rptTableGroup.getInstanceName());
					msg.append(" parent group:").append(rptGroup.getInstanceName());
					msg.append(" total subGroups=").append(group.getChidrenNumber());
					msg.append(" current block total subGroups=").append(subGroups.size());
					msg.append(" start index=").append(((WGroup)subGroups.get(startPos)).getGroupIndex());
					msg.append(" end index=").append(((WGroup)subGroups.get(endPos)).getGroupIndex());
					msg.append(" group path=").append(RenderUtil.groupPath2String(group.getGroupPath()));
					Logger.logT(msg);
				}
				for (int i = startPos, len = subGroups.size(); i <= endPos && i < len; i++) {
					WGroup subGroup = (WGroup)subGroups.get(i);
					layoutGroup(grid, rptTableGroup, subGroup, model.getNext());
				}
			}
		} else if (rptGroup.rptTableDetails != null && rptGroup.rptTableDetails.size() > 0) {
			layoutDetails(grid, rptGroup.rptTableDetails, group, model);
		}
		// Footers belong only to a group whose block ends on this page, which isLastInBlock checks
		// through the nested blocks.
		if (isLastInBlock(group, model)) {
			JSONObject lastSplitInfo = pageInfo.getLastSplitInfo();
			int[][] lastPath = null;
			int lastY = -1;
			String rowType = "";
			if (lastSplitInfo != null) {
				lastPath = (int[][])lastSplitInfo.opt("groupPath");
				lastY = lastSplitInfo.optInt("yIndex");
				rowType = lastSplitInfo.getString("rowType");
			}
			for (Object footer : rptGroup.rptTableGroupFooters) {
				rptGroupFooter = (WebRptTableGroupFooter)footer;
				rptGroupFooter.setParent(rptGroup);
				Hashtable groupIndexTable = (Hashtable)groupRowCache.get(rptGroup.getInstanceName());
				if (groupIndexTable == null) {
					groupIndexTable = new Hashtable();
				}
				// Notes the index at which this group closed, recordIndex-1 with visible details
				// or groupIndex-1 otherwise, since both counters were already advanced past the
				// group.
				if (rptTable.hasVisibleDetail()) {
					groupIndexTable.put(recordIndex - 1, true);
				} else {
					groupIndexTable.put(groupIndex - 1, true);
				}
				groupRowCache.put(rptGroup.getInstanceName(), groupIndexTable);
				// A footer at or above the split row of a previous group-footer split inside this
				// group's path was already shown and is skipped.
				if (rowType.equals("GroupFooter") && isPrefix(lastPath, group.getGroupPath())
					&& rptGroupFooter.getyIndex() <= lastY) {
					continue;
				}
				gridRow = new GridTableGroupFooter();
				rowInfo = new TableRowInfo();
				rowInfo.setyIndex(rptGroupFooter.getyIndex());
				// Footer rows carry the last group and record indexes the group consumed, which
				// the break methods store as resume points.
				rowInfo.setGroupIndex(groupIndex - 1);
				rowInfo.setRecordIndex(recordIndex - 1);
				rowInfo.setLinkRecord(footerRecord);
				rowInfo.setLinkMedta(leafMedatas);
				gridRow.setRowInfo(rowInfo);
				layoutRow(gridRow, rptGroupFooter, footerRecord, model, group);
				// Suppressed or invisible footers keep their cells in rowCells but are hidden,
				// like hidden group headers.
				if (isSuppressedNoRecord(rptGroupFooter)
					|| isInvisible(rptGroupFooter, footerRecord, leafMedatas)) {
					GridTableCell[] rowCellsArr = (GridTableCell[])rowCells.get(rowCells.size() - 1);
					hideCells(rowCellsArr);
				} else {
					lastRowName = rptGroupFooter.getInstanceName();
				}
			}
		}
	}

	/**
	 * Decides whether a group header shows, based on suppression, data-driven invisibility,
	 * whether the group starts on this page, and where the previous page was split.
	 */
	private boolean shouldShowGroupHeader(WGroup group, WGroupModel model,
										  WebRptTableGroupHeader rptGroupHeader, TableRowInfo rowInfo) {
		if (isSuppressedNoRecord(rptGroupHeader)) {
			return false;
		}
		if (isInvisible(rptGroupHeader, rowInfo.getLinkRecord(), rowInfo.getLinkMetas())) {
			return false;
		}
		JSONObject lastSplitInfo = pageInfo.getLastSplitInfo();
		int[][] lastPath = null;
		int lastY = -1;
		String rowType = "";
		if (lastSplitInfo != null) {
			lastPath = (int[][])lastSplitInfo.opt("groupPath");
			lastY = lastSplitInfo.optInt("yIndex");
			rowType = lastSplitInfo.getString("rowType");
		}
		// A split inside a detail of this group means the group started on an earlier page, even
		// if its first record is in this block.
		boolean firstInBlock = isFirstInBlock(group, model);
		if (rowType.equals("TableDetail") && isPrefix(group.getGroupPath(), lastPath)) {
			firstInBlock = false;
		}
		// A group continued from an earlier page shows its header only if the header repeats and
		// the page is not over the client height.
		if (!firstInBlock) {
			if (!RenderUtil.getBoolProperty(rptGroupHeader, "repeat")) {
				return false;
			}
			if (pageInfo.isOverClientH()) {
				return false;
			}
		}
		// After a group-footer split, the report group at the split path's depth sets a new limit:
		// if the split row is its last visible footer, lastY drops below its first header,
		// otherwise it becomes its last header's yIndex. Headers on the split path above that
		// limit, or not repeating, are hidden.
		if (rowType.equals("GroupFooter")) {
			WebRptTableGroup parent = groupAtDepth(lastPath[1].length, rptTable);
			List rptGroupFooters = parent.rptTableGroupFooters;
			List rptGroupHeaders = parent.rptTableGroupHeaders;
			// Rows up to lastY of the split group were already shown.
			for (int i = rptGroupFooters.size() - 1; i >= 0; i--) {
				WebRptTableRowObject rptGroupFooter = (WebRptTableRowObject)rptGroupFooters.get(i);
				if (rptGroupFooter.isHidden()) {
					continue;
				}
				if (rptGroupFooter.getyIndex() != lastY) {
					lastY = ((WebRptTableGroupHeader)rptGroupHeaders.get(rptGroupHeaders.size() - 1)).getyIndex();
				} else {
					lastY = ((WebRptTableGroupHeader)rptGroupHeaders.get(0)).getyIndex() - 1;
				}
				break;
			}
			if (isPrefix(group.getGroupPath(), lastPath) || isPrefix(lastPath, group.getGroupPath())) {
				if (rptGroupHeader.getyIndex() > lastY || !RenderUtil.getBoolProperty(rptGroupHeader, "repeat")) {
					return false;
				}
			}
		} else if (rowType.equals("GroupHeader") && isPrefix(group.getGroupPath(), lastPath)
				   && rptGroupHeader.getyIndex() <= lastY) {
			if (!RenderUtil.getBoolProperty(rptGroupHeader, "repeat")) {
				return false;
			}
			if (pageInfo.isOverClientH()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the row's group path is a prefix of the split's path and the row is at or above
	 * the split row, meaning it was already shown before the previous split.
	 */
	private boolean isSplitPassed(TableRowInfo rowInfo, WebRptTableRowObject rptTableRow, String sourceType) {
		JSONObject lastSplitInfo = pageInfo.getLastSplitInfo();
		int[][] lastPath = null;
		int lastY = -1;
		String rowType = "";
		if (lastSplitInfo != null) {
			lastPath = (int[][])lastSplitInfo.opt("groupPath");
			lastY = lastSplitInfo.optInt("yIndex");
			rowType = lastSplitInfo.getString("rowType");
		}
		if (isPrefix(rowInfo.getGroupPath(), lastPath) && rptTableRow.getyIndex() <= lastY) {
			return true;
		}
		return false;
	}

	/**
	 * Builds one row's cells: mergeCells creates cells for the template and extends multi-row
	 * cells, then every cell gets its row, group path, fields and conditional format values. A
	 * template not exported to DHTML adds nothing to rowCells.
	 */
	private void layoutRow(GridTableRow gridRow, WebRptTableRowObject rptTableRow,
						   WRecord leafRecord, WGroupModel model, WGroup group) {
		if (!rptTableRow.isExportToDHTML()) {
			return;
		}
		GridTableCell[] gridCellArr = new GridTableCell[columns.size()];
		TableRowInfo rowInfo = gridRow.getRowInfo();
		gridRow.setMinHeight(rptTableRow.getHeight());
		Map cfValues = rowInfo.getCfValues();
		mergeCells(mergeBlock, rptTableRow, gridCellArr);
		WebRptTableCell rptCell;
		GridTableCell gridCell;
		for (int i = 0, len = gridCellArr.length; i < len; i++) {
			gridCell = gridCellArr[i];
			if (gridCell == null) {
				continue;
			}
			rptCell = (WebRptTableCell)gridCell.getRpt();
			rptCell.setParent(rptTableRow);
			gridCell.setGridRow(gridRow);
			if (group != null) {
				gridCell.setGroupPath(RenderUtil.groupPath2String(group.getGroupPath()));
			}
			layoutCellFields(gridCell, rptCell, leafRecord, model, group);
			if (cfValues != null) {
				applyCfValues(gridCell, cfValues);
			}
		}
		// The row's group path is set after the cells, so the break methods can store it as the
		// split path.
		if (group != null) {
			rowInfo.setGroupPath(group.getGroupPath());
		}
		// Appending here fixes the row's position in the matrix; layoutGroup relies on the array
		// just added being the last entry.
		rowCells.add(gridCellArr);
	}

	private void applyCfValues(GridTableCell gridCell, Map cfValues) {
		List children = gridCell.getChildren();
		if (children != null) {
			for (int j = 0, size = children.size(); j < size; j++) {
				LayoutComponent child = (LayoutComponent)children.get(j);
				child.setCfValues(cfValues);
			}
		}
	}

	/**
	 * Sizes the cell and adds one label per exported, visible, not suppressed field, choosing the
	 * label kind by the field's object type; pictures and OLE objects add nothing.
	 */
	private void layoutCellFields(GridTableCell gridCell, WebRptTableCell rptCell,
								  WRecord leafRecord, WGroupModel model, WGroup group) {
		TableRowInfo rowInfo;
		WebRptTableRowObject rptRowObject = (WebRptTableRowObject)gridCell.getRpt().getParent();
		int rowHeight = rptRowObject.getHeight()
						- RenderUtil.getBorderHeight(rptRowObject)
						- RenderUtil.getPaddingHeight(rptRowObject);
		// A single-row cell is at least the row's inner height (row height minus border and
		// padding); a cell spanning rows is capped at it.
		if (rptCell.rowNum == 1) {
			gridCell.setMinHeight(Math.max(rptCell.getHeight(), rowHeight));
		} else if (rptCell.rowNum > 1) {
			gridCell.setMaxHeight(rowHeight);
		}
		if (rptCell.colNum == 1) {
			gridCell.setWidth(rptCell.getWidth());
		}
		if (!rptCell.isExportToDHTML()) {
			return;
		}
		List fields = rptCell.getFields();
		for (Object field : fields) {
			WebTemplate rptTextField = (WebTemplate)field;
			rowInfo = gridCell.getGridRow().getRowInfo();
			boolean t = isInvisible(rptTextField, rowInfo.getLinkRecord(), rowInfo.getLinkMetas());
			if (t
				|| (rptTextField instanceof WebRptObjectTemplate
					&& !((WebRptObjectTemplate)rptTextField).isExportToDHTML())) {
				continue;
			}
			if (RenderUtil.getBoolProperty(rptTextField, "Suppressed")) {
				continue;
			}
			String objType = rptTextField.getObjectType();
			if (objType.equals("jet.report.JetRptDBField")) {
				addDbField(gridCell, rptTextField, leafRecord, group, model);
			} else if (objType.equals("jet.report.JetRptTextField")) {
				addTextField(gridCell, rptTextField);
			} else if (objType.equals("jet.report.JetRptParameterField")) {
				addParameterField(gridCell, rptTextField);
			} else if (objType.equals("jet.report.JetRptPicture")
					   || objType.equals("jet.report.ole.JetRptOLEObject")) {
				continue;
			} else if (objType.equals("jet.report.JetRptSystemField")) {
				String stringProperty = RenderUtil.getStringProperty(rptTextField, "FieldType");
				if (stringProperty.equals("GroupName")) {
					WGroup leaf = group;
					WGroupModel m = model;
					WMetaData leafMetaData = m.getGroupMetaData();
					String eval = RenderUtil.getStringProperty(rptTextField, "DataEvaluationSetting");
					// With Current Column evaluation, the column's BindGroupLevel, when not
					// negative, picks the group on this cell's path and the metadata at that level
					// instead of the cell's own group.
					if (eval.equalsIgnoreCase("Current Column")) {
						int colBindLevel = RenderUtil.getIntProperty((WebRptTableColumn)columns.get(rptCell.xIndex),
																	 "BindGroupLevel");
						if (colBindLevel > -1) {
							leafMetaData = metaDataAtLevel(colBindLevel, rootModel);
							leaf = groupAtLevel(colBindLevel, group.getGroupPath(), rootGroup, 0);
						}
						if (leaf != null) {
							gridCell.setGroupPath(RenderUtil.groupPath2String(leaf.getGroupPath()));
						}
					}
					// Skip a non-repeating group name that equals the one shown in the previous row.
					boolean repeat = RenderUtil.getBoolProperty(rptTextField, "Repeat");
					if (repeat || !rptRowObject.getInstanceName().equals(this.lastRowName)) {
						addGroupNameField(gridCell, rptTextField, leaf, leafMetaData);
					} else {
						WDbValue nameValue = (WDbValue)groupNameValues.get(rptTextField.getInstanceName());
						if (nameValue == null || !nameValue.getValue().equals(leaf.getGroupName().getValue())) {
							addGroupNameField(gridCell, rptTextField, leaf, leafMetaData);
						}
					}
				} else {
					addSystemField(gridCell, rptTextField);
				}
			}
		}
	}

	/**
	 * Follows the last sub-group down to the deepest group; null input gives null.
	 */
	private WGroup lastSubGroup(WGroup rollGroup) {
		WGroup group = null;
		if (rollGroup != null) {
			group = rollGroup;
			List children = group.getSubGroups();
			while (children != null && children.size() > 0) {
				group = (WGroup)children.get(children.size() - 1);
				children = group.getSubGroups();
			}
		}
		return group;
	}

	/**
	 * Follows getNext to the deepest model; null input gives null.
	 */
	private WGroupModel lastModel(WGroupModel rollModel) {
		WGroupModel model = null;
		if (rollModel != null) {
			model = rollModel;
			while (model.getNext() != null) {
				model = model.getNext();
			}
		}
		return model;
	}

	/**
	 * Advances level+1 steps along getNext, so level 0 from the root model returns the first model
	 * below it; returns null when the chain is too short.
	 */
	private WMetaData metaDataAtLevel(int level, WGroupModel rollModel) {
		WMetaData metaData = null;
		WGroupModel model = rollModel;
		for (int i = 0; i <= level; i++) {
			if (model != null) {
				model = model.getNext();
			}
		}
		if (model != null) {
			metaData = model.getGroupMetaData();
		}
		return metaData;
	}

	/**
	 * Descends level+1 steps from rollGroup, choosing the child whose group index matches
	 * groupPath[1][i]; past the path's end it takes the last child when opt is -1, else the first.
	 * If no child matches, the current group is kept for that step.
	 */
	private WGroup groupAtLevel(int level, int[][] groupPath, WGroup rollGroup, int opt) {
		WGroup group = rollGroup;
		int[] path = groupPath[1];
		List children = null;
		int index = -1;
		for (int i = 0; i <= level; i++) {
			if (group != null) {
				children = group.getSubGroups();
				if (i < path.length) {
					index = path[i];
					for (int j = 0, len = children.size(); j < len; j++) {
						WGroup temp = (WGroup)children.get(j);
						if (temp.getGroupIndex() == index) {
							group = temp;
							break;
						}
					}
				} else {
					if (opt == -1) {
						group = (WGroup)children.get(children.size() - 1);
					} else {
						group = (WGroup)children.get(0);
					}
				}
			}
		}
		return group;
	}

	/**
	 * Depth 1 is the table's top report group and each further depth one nested group, stopping at
	 * the deepest; null when the table has no group or is a simple detail table.
	 */
	private WebRptTableGroup groupAtDepth(int depth, WebRptNewTable rptTable) {
		WebRptTableGroup rptGroup = null;
		if (rptTable.rptTableGroup != null && !rptTable.isSimpleDetailTable()) {
			rptGroup = rptTable.rptTableGroup;
			int i = 1;
			while (rptGroup.rptTableGroup != null && i < depth) {
				rptGroup = rptGroup.rptTableGroup;
				i++;
			}
		}
		return rptGroup;
	}

	/**
	 * Adds a group-name label and records its value for repeat suppression and its pattern for
	 * groupJson; a missing group or metadata adds nothing.
	 */
	private void addGroupNameField(GridTableCell cell, WebTemplate rptTextField, WGroup group, WMetaData metaData) {
		if (group == null || metaData == null) {
			return;
		}
		WDbValue groupValue = group.getGroupName();
		groupNameValues.put(rptTextField.getInstanceName(), groupValue);
		TableDBField label = new TableDBField();
		label.setFieldType("GroupName");
		applySize(label, rptTextField);
		label.setRpt(rptTextField);
		label.setData(groupValue);
		label.setRoundMode(metaData.getRoundMode());
		String pattern = RenderUtil.getStringProperty(rptTextField, "Format");
		label.setPattern(pattern);
		if (metaData != null) {
			label.setSqlType(metaData.getSqlType());
			label.setMetaData(metaData);
		}
		cell.addChild(label);
		groupFormats.put(RenderUtil.groupPath2String(group.getGroupPath()), pattern);
	}

	/**
	 * Adds a data field label. Plain fields use the leaf record with detail metadata, summaries
	 * use the group record with group metadata, and running totals or missing data fall back to
	 * the row's linked record and metadata. The column is found by RuntimeColumnName, ignoring
	 * case.
	 */
	private void addDbField(GridTableCell cell, WebTemplate rptTextField,
							WRecord leafRecord, WGroup leafGroup, WGroupModel model) {
		String runtimeName = RenderUtil.getStringProperty(rptTextField, "RuntimeColumnName");
		boolean summary = RenderUtil.getBoolProperty(rptTextField, "IsSummary");
		boolean running = RenderUtil.getBoolProperty(rptTextField, "IsRunningTotal");
		TableDBField label = new TableDBField();
		label.setFieldType("DetailField");
		WRecord record = leafRecord;
		List metaDatas = model.getDetailMetaDatas();
		if (summary) {
			metaDatas = model.getGroupMetaDatas();
			record = leafGroup.getGroupRecord();
			label.setFieldType("SummaryField");
		}
		if (running || record == null || metaDatas == null) {
			TableRowInfo rowInfo = cell.getGridRow().getRowInfo();
			record = rowInfo.getLinkRecord();
			metaDatas = rowInfo.getLinkMetas();
		}
		if (record == null || metaDatas == null) {
			return;
		}
		// The access-deny check applies only to plain detail fields, by BLColumnName.
		if (!summary && !running) {
			String blColumn = RenderUtil.getStringProperty(rptTextField, "BLColumnName");
			if (accessDenySet != null && accessDenySet.contains(blColumn)) {
				return;
			}
		}
		WMetaData metaData = null;
		int index = -1;
		for (int i = 0, len = metaDatas.size(); i < len; i++) {
			WMetaData temp = (WMetaData)metaDatas.get(i);
			if (temp.getColumnName().equalsIgnoreCase(runtimeName)) {
				index = i;
				metaData = temp;
				break;
			}
		}
		List values = record.getValues();
		// An unknown column or a value list shorter than the metadata index adds no label.
		if (index == -1 || index >= values.size()) {
			return;
		}
		WDbValue value = (WDbValue)values.get(index);
		label.setData(value);
		label.setRoundMode(metaData.getRoundMode());
		String pattern = RenderUtil.getStringProperty(rptTextField, "Format");
		label.setPattern(pattern);
		label.setSqlType(metaData.getSqlType());
		label.setMetaData(metaData);
		applySize(label, rptTextField);
		label.setRpt(rptTextField);
		cell.addChild(label);
	}

	/**
	 * Adds a parameter label. The matching parameter is found by name ignoring case; "All" is
	 * shown when all values are selected, otherwise values are joined with ValueDelimiter, with
	 * "LF" replaced by a space. The label text gets formatted, optionally mapped strings and its
	 * value the unformatted ones, so values 1 and 2 mapped to A and B with "," give text "A,B".
	 */
	private void addParameterField(GridTableCell cell, WebTemplate rptTextField) {
		String value = "";
		String displayValue = "";
		String pattern = null;
		String delimiter = null;
		String paramName = RenderUtil.getStringProperty(rptTextField, "Format");
		String parameter = RenderUtil.getStringProperty(rptTextField, "Parameter");
		boolean isEmpty = true;
		KVMapDef kvMap = null;
		KVMapDef dataMapping = null;
		String mappingFile = RenderUtil.getStringProperty(rptTextField, "DataMappingFile");
		boolean needMapping = false;
		// A DataMappingFile selects a mapping table from "dataMapping"; otherwise a per-parameter
		// table may be taken from "params" by the upper-cased parameter name.
		if (mappingFile != null && !mappingFile.isEmpty() && nlsDict != null && nlsDict.containsKey("dataMapping")) {
			kvMap = (KVMapDef)nlsDict.get("dataMapping");
			dataMapping = (KVMapDef)kvMap.get(mappingFile);
			needMapping = true;
		} else if (nlsDict != null && nlsDict.containsKey("params")) {
			kvMap = (KVMapDef)nlsDict.get("params");
		}
		for (Object field : parameterFields) {
			ReportParameter parmField = (ReportParameter)field;
			String fieldName = parmField.getName();
			if (!parameter.equalsIgnoreCase(fieldName)) {
				continue;
			}
			if (parmField.isAllSelected()) {
				value = displayValue = "All";
			} else {
				delimiter = RenderUtil.getStringProperty(rptTextField, "ValueDelimiter");
				delimiter = delimiter.replaceAll("LF", " ");
				List currentValues = parmField.getCurrentValues();
				List currentDisplayValues = parmField.getCurrentDisplayValues();
				int sqlType = parmField.getSqlType();
				// A non-empty Format property overrides the parameter's own pattern.
				pattern = paramName.isEmpty() ? parmField.getFormatPattern() : paramName;
				if (!needMapping && kvMap != null && kvMap.containsKey(fieldName.toUpperCase())) {
					dataMapping = (KVMapDef)kvMap.get(fieldName.toUpperCase());
				}
				for (int i = 0, len = currentValues.size(); i < len; i++) {
					WDbValue displayCurrentValue;
					String tempDisplayValue = "";
					String tempValue = "";
					if (parmField.isBindColumn() && parmField.isDistinctColumns()) {
						String s = (String)currentValues.get(i);
						tempValue = s;
						tempDisplayValue = displayValueOf(s, parmField);
					} else {
						displayCurrentValue = (WDbValue)currentDisplayValues.get(i);
						if (!displayCurrentValue.isNull()) {
							isEmpty = false;
						}
						tempDisplayValue = DataFormatter.value2FormattedString(displayCurrentValue,
																			   sqlType, pattern, locale, timeZone, roundMode);
						tempValue = DataFormatter.value2UnFormattedlString(displayCurrentValue, sqlType, locale,
																		   timeZone);
					}
					if (value.length() > 0) {
						value += delimiter;
						displayValue += delimiter;
					}
					if (dataMapping != null) {
						String mappingValue = (String)dataMapping.get(tempDisplayValue);
						tempDisplayValue = mappingValue == null ? tempDisplayValue : mappingValue;
					}
					value += tempDisplayValue;
					displayValue += tempValue;
				}
			}
			break;
		}
		// isEmpty is cleared only by a non-null display value, so an "All" selection or bound
		// distinct-column values also count as empty for SuppressedIfNull.
		if (RenderUtil.getBoolProperty(rptTextField, "SuppressedIfNull") && isEmpty) {
			return;
		}
		TableTextField label = new TableTextField();
		label.setFieldType("ParameterField");
		label.setText(value);
		label.setValue(displayValue);
		applySize(label, rptTextField);
		label.setRpt(rptTextField);
		cell.addChild(label);
	}

	/**
	 * Maps a raw value to the display value at the same position in the available lists; returns
	 * the raw value when not found or when the display list is shorter.
	 */
	private String displayValueOf(String value, ReportParameter parmField) {
		List availDispValues = parmField.getAvailableDispValues();
		List availValues = parmField.getAvailableValues();
		int index = availValues.indexOf(value);
		if (index != -1 && index < availDispValues.size()) {
			value = (String)availDispValues.get(index);
		}
		return value;
	}

	/**
	 * Formats a system field value from systemFields by its FieldType, using the SQL type from
	 * fieldTypeDefaults (12 when the type is not listed) and the type's default pattern when
	 * Format is empty.
	 */
	private void addSystemField(GridTableCell cell, WebTemplate rptTextField) {
		String fieldType = RenderUtil.getStringProperty(rptTextField, "FieldType");
		String displayValue = "";
		Object value = systemFields.get(fieldType);
		if (value != null) {
			displayValue = value.toString();
		}
		String pattern = RenderUtil.getStringProperty(rptTextField, "Format");
		if (fieldTypeDefaults == null) {
			initFieldTypeDefaults();
		}
		int sqlType = fieldTypeDefaults.optInt(fieldType, 12);
		String finalValue = displayValue;
		if (pattern == null || pattern.isEmpty()) {
			pattern = StringUtil.getDefaultFormatPattern(sqlType);
		}
		displayValue = DataFormatter.value2FormattedString(finalValue, sqlType, pattern, locale, timeZone, roundMode);
		TableTextField label = new TableTextField();
		label.setFieldType("SystemField");
		label.setText(displayValue);
		label.setValue(finalValue);
		applySize(label, rptTextField);
		label.setRpt(rptTextField);
		cell.addChild(label);
	}

	/**
	 * Assigns SQL date, time or varchar types to selected entries of SYSTEM_FIELD_TYPE; field
	 * types not listed use the default in addSystemField.
	 */
	private void initFieldTypeDefaults() {
		fieldTypeDefaults = new JSONObject();
		String[] tempFieldType = EnumerationConstant.SYSTEM_FIELD_TYPE;
		fieldTypeDefaults.put(tempFieldType[1], Types.VARCHAR);
		fieldTypeDefaults.put(tempFieldType[6], Types.DATE);
		fieldTypeDefaults.put(tempFieldType[7], Types.TIME);
		fieldTypeDefaults.put(tempFieldType[4], Types.DATE);
		fieldTypeDefaults.put(tempFieldType[5], Types.TIME);
		fieldTypeDefaults.put(tempFieldType[2], Types.DATE);
		fieldTypeDefaults.put(tempFieldType[3], Types.TIME);
		fieldTypeDefaults.put(tempFieldType[22], Types.VARCHAR);
		fieldTypeDefaults.put(tempFieldType[23], Types.VARCHAR);
		fieldTypeDefaults.put(tempFieldType[24], Types.VARCHAR);
		fieldTypeDefaults.put(tempFieldType[25], Types.VARCHAR);
	}

	/**
	 * Converts the template's Width and Height to pixels at the client resolution; word-wrapped
	 * fields get a minimum height so they can grow, others a fixed height.
	 */
	private void applySize(TextField label, WebTemplate rptTextField) {
		int resolution = Context.getClientResolution();
		int width = Unit.convertUnitToPixel(RenderUtil.getIntProperty(rptTextField, "Width"), resolution);
		int height = Unit.convertUnitToPixel(RenderUtil.getIntProperty(rptTextField, "Height"), resolution);
		label.setWidth(width);
		if (((WebRptField)rptTextField).isWordWrap()) {
			label.setMinHeight(height);
		} else {
			label.setHeight(height);
		}
	}

	private void addTextField(GridTableCell cell, WebTemplate rptTextField) {
		TableTextField label = new TableTextField();
		label.setFieldType("TextField");
		label.setText(RenderUtil.getStringProperty(rptTextField, "Text"));
		label.setValue(label.getText());
		applySize(label, rptTextField);
		label.setRpt(rptTextField);
		cell.addChild(label);
	}

	/**
	 * First creates a cell for every template cell, skipping single-column cells in invisible
	 * columns and shrinking the span of wider ones to their visible columns. Then, per column, the
	 * control block decides whether a multi-row cell from an earlier row absorbs this row or a new
	 * multi-row or joining cell starts being tracked.
	 */
	private void mergeCells(MergeControlBlock ctrlBlock, WebRptTableRowObject rptTableRow, Object[] gridCellArr) {
		List<WebRptTableCell> rptTableCells = rptTableRow.getChildren();
		WebRptTableCell rptCell;
		GridTableCell gridCell;
		for (int j = 0, len = rptTableCells.size(); j < len; j++) {
			rptCell = rptTableCells.get(j);
			if (rptCell == null) {
				continue;
			}
			int colSpan = rptCell.colNum;
			int colIndex = rptCell.xIndex;
			WebRptTableColumn column = (WebRptTableColumn)columns.get(colIndex);
			if (column.isInvisible()) {
				if (rptCell.colNum == 1) {
					continue;
				}
				colSpan = visibleColSpan(rptCell);
			}
			gridCell = new GridTableCell();
			gridCell.setColSpan(colSpan);
			gridCell.setRowSpan(1);
			gridCell.setColIndex(rptCell.xIndex);
			gridCell.setRpt(rptCell);
			gridCellArr[rptCell.xIndex] = gridCell;
		}
		// Extend cells spanning several rows, tracked per column in the control block.
		int indexCount = ctrlBlock.getLength(), extendLen = gridCellArr.length;
		Pair cond;
		for (int i = 0; i < indexCount; i++) {
			cond = ctrlBlock.getConds()[i];
			gridCell = ctrlBlock.getCells()[i];
			GridTableCell extendCell = i < extendLen ? (GridTableCell)gridCellArr[i] : null;
			// An empty slot starts tracking when this row has a cell spanning several rows or
			// marked JoiningMerge.
			if (cond == null) {
				if (extendCell == null) {
					continue;
				}
				rptCell = (WebRptTableCell)extendCell.getRpt();
				if (rptCell.rowNum > 1 || rptCell.JoiningMerge) {
					cond = new Pair(rptCell.yIndex, rptCell.rowNum, rptCell.JoiningMerge);
					cond.setyIndex(rptTableRow.getyIndex());
					ctrlBlock.putCond(i, cond);
					ctrlBlock.getCells()[i] = extendCell;
				}
				continue;
			}
			// A tracked cell whose last row was an earlier row, and which is not joining, is
			// dropped from the slot.
			if (cond.isLast() && cond.getyIndex() != rptTableRow.getyIndex() && !cond.isJoin()) {
				GridTableCell temp = ctrlBlock.getCells()[i];
				temp = null;
				gridCell = temp;
				ctrlBlock.getCells()[i] = temp;
			}
			// Within the tracked range, a tracked cell grows its row span by one; when its span
			// reaches its last row it is flagged. For a cell at yIndex 3 with rowNum 2, row 4
			// gives 3+2-4 = 1, so it is the last row. Without a tracked cell, this row's cell
			// takes the slot.
			if (cond.getS() <= rptTableRow.getyIndex() && rptTableRow.getyIndex() < cond.getE()) {
				if (gridCell != null) {
					gridCell.setRowSpan(gridCell.getRowSpan() + 1);
					rptCell = (WebRptTableCell)gridCell.getRpt();
					int span = (rptCell.yIndex + rptCell.rowNum) - rptTableRow.getyIndex();
					if (span == 1) {
						cond.setLast(true);
					}
					cond.setyIndex(rptTableRow.getyIndex());
				} else {
					ctrlBlock.getCells()[i] = extendCell;
					cond.setLast(false);
					cond.setyIndex(rptTableRow.getyIndex());
				}
			} else {
				// Outside the range, a multi-row or joining cell in this row starts a new tracked
				// range; otherwise the slot is cleared.
				if (extendCell == null && ctrlBlock.getCond(i, rptTableRow.getyIndex()) != null) {
					continue;
				}
				if (extendCell != null) {
					rptCell = (WebRptTableCell)extendCell.getRpt();
					if (rptCell.rowNum > 1 || rptCell.JoiningMerge) {
						cond = new Pair(rptCell.yIndex, rptCell.rowNum, rptCell.JoiningMerge);
						cond.setyIndex(rptTableRow.getyIndex());
						ctrlBlock.putCond(i, cond);
						ctrlBlock.getCells()[i] = extendCell;
					} else {
						ctrlBlock.getCells()[i] = null;
					}
				}
			}
		}
	}

	/**
	 * Subtracts invisible columns from the cell's span; a cell at xIndex 2 with colNum 3 and
	 * column 3 invisible gets 2.
	 */
	private int visibleColSpan(WebRptTableCell rptCell) {
		WebRptTableColumn column;
		int colSpan = rptCell.colNum;
		for (int i = rptCell.xIndex, len = rptCell.xIndex + rptCell.colNum; i < len; i++) {
			column = (WebRptTableColumn)columns.get(i);
			if (column.isInvisible()) {
				colSpan--;
			}
		}
		return colSpan;
	}

	/**
	 * Returns the group tree of this page's data as JSON, built by groupJson from the root group
	 * and model.
	 */
	public JSONObject getGroupPath() {
		return groupJson(rootGroup, rootModel);
	}

	/**
	 * Maps each visible column's instance name to its position among visible columns.
	 */
	public JSONObject getVisibleColumns() {
		JSONObject columnsJSON = new JSONObject();
		if (columns != null) {
			int index = 0;
			WebRptTableColumn column;
			for (Object columnObj : columns) {
				column = (WebRptTableColumn)columnObj;
				if (column.isInvisible()) {
					continue;
				}
				columnsJSON.put(column.getInstanceName(), index++);
			}
		}
		return columnsJSON;
	}

	/**
	 * Builds a JSON tree: groupPath, the unformatted name under "n", a formatted "dn" only when a
	 * group name was rendered for that path, and sub-groups under "subs" using the next model. A
	 * missing group or model gives an empty object.
	 */
	private JSONObject groupJson(WGroup group, WGroupModel model) {
		JSONObject json = new JSONObject();
		if (group == null || model == null) {
			return json;
		}
		String groupPath = RenderUtil.groupPath2String(group.getGroupPath());
		json.put("groupPath", groupPath);
		WDbValue nameValue = group.getGroupName();
		WMetaData metaData = model.getGroupMetaData();
		if (nameValue != null && metaData != null) {
			json.put("n", DataFormatter.value2UnFormattedlString(nameValue, metaData.getSqlType(), locale, timeZone));
			if (groupFormats.containsKey(groupPath)) {
				String pattern = (String)groupFormats.get(groupPath);
				json.put("dn", DataFormatter.value2FormattedString(nameValue, metaData.getSqlType(), pattern, locale,
																   timeZone, metaData.getRoundMode()));
			}
		}
		List subGroups = group.getSubGroups();
		if (subGroups != null && subGroups.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0, len = subGroups.size(); i < len; i++) {
				jsonArray.add(groupJson((WGroup)subGroups.get(i), model.getNext()));
			}
			json.put("subs", jsonArray);
		}
		return json;
	}

	/**
	 * The Invisible property may name a data column; if the record has that column, its value
	 * decides visibility, true only for the text "true" in any case. Otherwise the template's own
	 * invisible flag or Invisible property decides.
	 */
	private boolean isInvisible(WebTemplate rptTextField, WRecord record, List metaDatas) {
		String hiddenFieldName = RenderUtil.getStringProperty(rptTextField, "Invisible", "r");
		if (hiddenFieldName != null && !hiddenFieldName.isEmpty() && record != null && metaDatas != null) {
			int index = -1;
			for (int i = 0, len = metaDatas.size(); i < len; i++) {
				WMetaData temp = (WMetaData)metaDatas.get(i);
				if (temp.getColumnName().equalsIgnoreCase(hiddenFieldName)) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				WDbValue value = record.getCell(index);
				if (value != null) {
					return Boolean.parseBoolean(value.getString());
				}
			}
		}
		if (rptTextField instanceof WebRptObjectTemplate) {
			return ((WebRptObjectTemplate)rptTextField).isInvisible();
		}
		return RenderUtil.getBoolProperty(rptTextField, "Invisible");
	}

	private boolean isSuppressedNoRecord(WebRptObjectTemplate rptTemplate) {
		WGroup defaultGroup = rootGroup != null ? rootGroup : footGroup;
		return rptTemplate.isSuppressedIfNorecord() && defaultGroup != null && defaultGroup.isNoRecord();
	}

	/**
	 * True when no non-null cell is visible, including an empty list.
	 */
	private boolean allInvisible(List<GridTableCell> cells) {
		for (GridTableCell gridCell : cells) {
			if (gridCell != null && gridCell.isVisible()) {
				return false;
			}
		}
		return true;
	}

	private void hideCells(GridTableCell[] cells) {
		for (GridTableCell gridCell : cells) {
			if (gridCell != null) {
				gridCell.setVisible(false);
			}
		}
	}

	/**
	 * True when the group starts on this page. Above the visible inner level it recurses into the
	 * sub-groups of the block and needs the block's first sub-group to have index 0; with visible
	 * details the first record of the block must be the group's first. Pages past the data give
	 * false.
	 */
	private boolean isFirstInBlock(WGroup leafGroup, WGroupModel leafModel) {
		if (this.isOverRecordCount()) {
			return false;
		}
		WGroup group = leafGroup;
		List children = group.getSubGroups();
		WGroupModel model = leafModel.getNext();
		if (leafModel.getGroupLevel() < pageInfo.getVisibleInnerGroupLevel()
			&& children != null && children.size() > 0 && model != null) {
			int startPos = group.getFirstPosInBlock();
			int endPos = group.getLastPosInBlock();
			startPos = Math.max(0, startPos);
			if (endPos < 0) {
				endPos = children.size() - 1;
			}
			WGroup subGroup = null;
			for (int i = startPos, len = children.size(); i <= endPos && i < len; i++) {
				subGroup = (WGroup)children.get(i);
				if (!isFirstInBlock(subGroup, model)) {
					return false;
				}
			}
			return ((WGroup)children.get(startPos)).getGroupIndex() == 0;
		} else if (rptTable.hasVisibleDetail()) {
			List records = group.getDetailRecords();
			if (records != null) {
				int startPos = group.getFirstPosInBlock();
				int endPos = group.getLastPosInBlock();
				int len = records.size();
				if (0 <= startPos && startPos < len && 0 <= endPos && endPos < len) {
					WRecord leafRecord = (WRecord)records.get(startPos);
					return leafRecord.getPosInParentGroup() == 0;
				}
			}
		}
		return true;
	}

	/**
	 * The mirror of isFirstInBlock: the block's last sub-group or record must be the group's last
	 * child, judged by getChidrenNumber()-1.
	 */
	private boolean isLastInBlock(WGroup leafGroup, WGroupModel leafModel) {
		WGroup group = leafGroup;
		List children = group.getSubGroups();
		WGroupModel model = leafModel.getNext();
		if (leafModel.getGroupLevel() < pageInfo.getVisibleInnerGroupLevel()
			&& children != null && children.size() > 0 && model != null) {
			int startPos = group.getFirstPosInBlock();
			int endPos = group.getLastPosInBlock();
			startPos = Math.max(0, startPos);
			if (endPos < 0) {
				endPos = children.size() - 1;
			}
			WGroup subGroup = null;
			for (int i = startPos, len = children.size(); i <= endPos && i < len; i++) {
				subGroup = (WGroup)children.get(i);
				if (!isLastInBlock(subGroup, model)) {
					return false;
				}
			}
			return ((WGroup)children.get(endPos)).getGroupIndex() == group.getChidrenNumber() - 1;
		} else if (rptTable.hasVisibleDetail()) {
			List records = group.getDetailRecords();
			if (this.isOverRecordCount()) {
				return false;
			}
			if (records != null) {
				int startPos = group.getFirstPosInBlock();
				int endPos = group.getLastPosInBlock();
				int len = records.size();
				if (0 <= startPos && startPos < len && 0 <= endPos && endPos < len) {
					WRecord leafRecord = (WRecord)records.get(endPos);
					return leafRecord.getPosInParentGroup() == group.getChidrenNumber() - 1;
				}
			}
		}
		return true;
	}

	/**
	 * Compares the index arrays at position 1 of two group paths; an equal path counts as a
	 * prefix, and null input gives false. For example [0,2] is a prefix of [0,2,1] but not of
	 * [0,3].
	 */
	private boolean isPrefix(int[][] pre, int[][] whole) {
		if (pre == null || whole == null) {
			return false;
		}
		int[] pathPre = pre[1];
		int[] pathWhole = whole[1];
		if (pathPre.length <= pathWhole.length) {
			for (int i = 0, len = pathPre.length; i < len; i++) {
				if (pathPre[i] != pathWhole[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * With visible details the page is last when position plus count exceeds the total records
	 * (position 41, count 10, total 50 gives 51 > 50), and always when there are no records; for
	 * groups, when the sum reaches the total group count.
	 */
	private boolean isLastCount(int count, int outerCount) {
		boolean lastCount = true;
		if (rptTable.hasVisibleDetail()) {
			int actualCount = dataModel.getTotalRecordCount();
			if (actualCount > 0) {
				outerCount += count;
				lastCount = outerCount > actualCount;
			}
		} else {
			outerCount += count;
			lastCount = outerCount >= dataModel.getTotalGroupCnt();
		}
		return lastCount;
	}

	/**
	 * True when the page starts after record 1 and beyond the total record count; false without a
	 * data model.
	 */
	private boolean isOverRecordCount() {
		if (dataModel == null) {
			return false;
		}
		return pageInfo.getCurrentPageRecordIndex() > 1
			   && pageInfo.getCurrentPageRecordIndex() > dataModel.getTotalRecordCount();
	}

	/**
	 * Describes the data range on this page: "grp" when details are hidden, "startNum" and
	 * "offset" from the page's first record and the last record index reached, and "grpLev" of the
	 * deepest model. With only footer data the start is moved back one, the offset is 1 and
	 * "hasDetail" is false.
	 */
	public JSONObject getAdapterInfo() {
		JSONObject json = new JSONObject();
		boolean isGrp = !this.rptTable.hasVisibleDetail();
		json.put("grp", isGrp);
		int startRecord = pageInfo.getCurrentPageRecordIndex();
		int count = pageInfo.getRecordIndex() - startRecord + 1;
		WGroupModel leafModel = rootModel;
		if (leafModel == null && footModel != null) {
			leafModel = footModel;
			startRecord--;
			count = 1;
			json.put("hasDetail", false);
		}
		while (leafModel != null && leafModel.getNext() != null) {
			leafModel = leafModel.getNext();
		}
		if (leafModel != null) {
			json.put("grpLev", leafModel.getGroupLevel());
		}
		json.put("startNum", startRecord);
		json.put("offset", count);
		return json;
	}

	/**
	 * Paging is needed for group-only tables without a visible inner group, and stops being needed
	 * once past page 5 the record index equals the one five pages earlier.
	 */
	private boolean isPagingNeeded() {
		int currentPage = pageInfo.getPageIndex();
		if (!rptTable.hasVisibleDetail() && !pageInfo.hasVisibleInnerGroup()) {
			return true;
		}
		if (currentPage > 5 && pageInfo.getRecordIndex(currentPage) == pageInfo.getRecordIndex(currentPage - 5)) {
			return false;
		}
		return true;
	}
}
