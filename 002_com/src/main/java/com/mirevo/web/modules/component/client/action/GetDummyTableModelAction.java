/*
 * Builds a grid-table layout for a table component from dummy data, and caches both the table
 * definition and the converted data for each component. The report directory gets a "TableCache"
 * child, and under it one MemvDir per component name holds "tableObject" (the definition from
 * GetComponentAction) and "dataModel" (page 1 from GetTableDataAction, converted by
 * TableDummyDataCreator). A cache entry is fetched only while it is missing, so later requests for
 * the same component reuse it without the nested action calls. TableCreater then lays the table
 * out, and the response carries the grid, page info with the total fixed at one page, and the
 * visible columns.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.report.table.TablePageInfo;
import com.mirevo.web.beans.report.table.WebRptNewTable;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.client.creater.TableCreater;
import com.mirevo.web.modules.component.client.layout.gridtable.GridTable;
import com.mirevo.web.modules.component.client.util.TableDummyDataCreator;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.dataservice.api.adapter.TableDataModel;

public class GetDummyTableModelAction extends AbstractAction {
	/**
	 * Assigned only in createGridTable, so it stays unassigned when the table is hidden or has no
	 * visible column; visible columns are added to the response only when it is set.
	 */
	private TableCreater tableCreater = null;
	/**
	 * The "TableCache" directory under the report directory, looked up again or created on every
	 * request.
	 */
	private VFile tableCache = null;

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter actionParameter = E.getActionParameter();
		VFile reportDirFile = E.getReportDir();
		// When the report directory is not resolved yet, the IDs E already holds are re-applied
		// with a null fourth argument, so that getReportDir can return it.
		if (reportDirFile == null) {
			String productID = E.getProductID();
			String rptsetID = E.getRptsetID();
			String reportID = E.getReportID();
			E.setJRIDs(productID, rptsetID, reportID, null);
			reportDirFile = E.getReportDir();
		}
		this.tableCache = reportDirFile.getFile("TableCache");
		if (this.tableCache == null) {
			this.tableCache = new MemvDir(reportDirFile, "TableCache");
		}
		this.componentName = (String) actionParameter.getRequestParameter("jrd_comp");
		this.tableModel = this.tableCache.getFile(this.componentName);

		JSONObject jsObjDef = null;
		// jrd_objdef may arrive already parsed or as a JSON string; any other type leaves jsObjDef
		// null, which is rejected below.
		Object tmp = actionParameter.getRequestParameter("jrd_objdef");
		try {
			if ((tmp instanceof JSONObject)) {
				jsObjDef = (JSONObject) tmp;
			} else if ((tmp instanceof String)) {
				jsObjDef = new JSONObject((String) tmp);
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		if (jsObjDef == null) {
			throw new WRException(524308,
					"jrd_objdef can not be null.");
		}

		WebRptNewTable table = null;
		// On the first request for a component the definition is fetched and a new cache directory
		// is created to hold it; later requests read it back from "tableObject".
		if (this.tableModel == null) {
			table = convertTableDataModel();
			this.tableModel = new MemvDir(this.tableCache, this.componentName);
			this.tableModel.setAttribute("tableObject", table);
		} else {
			table = (WebRptNewTable) this.tableModel.getAttribute("tableObject");
		}
		TablePageInfo tableInfo = new TablePageInfo(table);

		// optInt gives 0 for a missing key, so an absent width or page becomes 0; the client
		// height is set to Integer.MAX_VALUE, so no height limit reaches the page info.
		int clientWidth = jsObjDef.optInt("clientW");
		int clientHeight = Integer.MAX_VALUE;

		int currentPage = jsObjDef.optInt("page");
		tableInfo.setClientWidth(clientWidth);
		tableInfo.setClientHeight(clientHeight);

		TableDataResult tableDataResult = null;
		this.dataModel = ((TableDataModel) this.tableModel.getAttribute("dataModel"));
		// Data is fetched only when no converted model is cached: the adapter info for page 1
		// drives GetTableDataAction, and the converted model is stored under "dataModel" for later
		// requests.
		if (this.dataModel == null) {
			tableInfo.goToPage(1);
			tableInfo.updatePageInfo(1);
			tableDataResult = fetchTableData(tableInfo.goToPage(1));
			this.dataModel = TableDummyDataCreator.convertTableDataModel(
					tableDataResult.getDataModel(), false);
			this.tableModel.setAttribute("dataModel", this.dataModel);
		}

		GridTable gtable = null;
		try {
			// A layout failure reported as WRException becomes an error response instead of
			// propagating.
			gtable = createTable(table, tableInfo, currentPage);
		} catch (WRException wre) {
			return super.handleWRException(wre);
		}

		ResultObjectImpl reto = new ResultObjectImpl();
		reto.put("dataModel", gtable);

		tableInfo.setTotalPage(1);

		reto.put("pageInfo", tableInfo.toJSONObject());

		if (this.tableCreater != null) {
			reto.put("visibleCols", this.tableCreater.getVisibleColumns());
		}

		return super.handleActionResult(new ActionResultImpl(reto));
	}

	private GridTable createTable(WebRptNewTable table, TablePageInfo tableInfo,
			int currentPage) throws WRException {
		// A hidden table, or one with no visible column, gives an empty GridTable and never builds
		// a TableCreater.
		if ((table.isHidden()) || (!table.hasVisibleColumn())) {
			return new GridTable();
		}

		try {
			return createGridTable(table, tableInfo, currentPage);
		} catch (WRException re) {
			throw re;
		} catch (Throwable e) {
			throw new WRException(16711681, e);
		}
	}

	private GridTable createGridTable(WebRptNewTable table,
			TablePageInfo tableInfo, int currentPage) {
		// Reads the dataModel field, so _doAction has to set it before createTable is called.
		this.tableCreater = new TableCreater(this.dataModel, table, tableInfo);
		return this.tableCreater.createGridTable();
	}

	/**
	 * Clones the current action parameter for GetTableDataAction, copies every adapter property
	 * into a KVMapDef and passes its string form as jrd_objdef, then runs the action through webos
	 * for the current PID. A WRException is logged and rethrown; a result that is not OK throws
	 * its stored exception.
	 */
	private TableDataResult fetchTableData(AdapterInfoImpl adapterInfo) {
		ActionParameter actionParam = null;
		ActionResult dataResult = null;
		try {
			actionParam = E.getActionParameter().cloneIt(
					"GetTableDataAction");
			Properties props = adapterInfo.getProperties();
			Enumeration<Object> iter = props.keys();
			KVMapDef paramDef = new KVMapDef();
			String key = null;
			while (iter.hasMoreElements()) {
				key = (String) iter.nextElement();
				paramDef.put(key, props.getProperty(key));
			}
			actionParam.setParameter("jrd_objdef", paramDef.toString());
			dataResult = webos.doAction(E.getPID(), actionParam);
		} catch (WRException re) {
			Logger.logE(re);
			throw re;
		}
		if (dataResult.isOK()) {
			return (TableDataResult) dataResult.getResultObject();
		}
		throw dataResult.getException();
	}

	/**
	 * Cache directory of the current component, holding the "tableObject" and "dataModel"
	 * attributes.
	 */
	VFile tableModel = null;
	private String componentName;
	/**
	 * Converted data model, assigned in _doAction and read by createGridTable.
	 */
	TableDataModel dataModel = null;

	/**
	 * Runs GetComponentAction with a clone of the current action parameter to get the table
	 * definition. A WRException is logged and rethrown, and a result that is not OK throws its
	 * stored exception.
	 */
	private WebRptNewTable convertTableDataModel() {
		ActionParameter actionParam = null;
		ActionResult dataResult = null;
		try {
			actionParam = E.getActionParameter().cloneIt(
					"GetComponentAction");
			dataResult = webos.doAction(E.getPID(), actionParam);
		} catch (WRException re) {
			Logger.logE(re);
			throw re;
		}
		if (dataResult.isOK()) {
			return (WebRptNewTable) dataResult.getResultObject();
		}
		throw dataResult.getException();
	}
}
