/*
 * Converts absolutely placed dashboard components into a grid layout. It turns each component's
 * pixel box into units scaled by 9000 and hands them to AbsolutToTabualrConvertor. It then divides
 * the row heights and column widths back down by 9000. The resulting TabularModel is stored on the
 * product directory for later use and its tabular definition is returned.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.modules.dashboard.client.util.AbsolutToTabualrConvertor;
import com.mirevo.web.modules.webreport.client.util.TabularModel;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import guitools.toolkit.Unit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.reportLogic.objectLogic.tabularLogic.Columns;
import jet.reportLogic.objectLogic.tabularLogic.GridColumn;
import jet.reportLogic.objectLogic.tabularLogic.GridRow;
import jet.reportLogic.objectLogic.tabularLogic.Rows;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

public final class ConvertToTabularDEFAction extends AbstractAction {
	
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		// The "data" request parameter must be a JSON array of objects, each with integer x, y, w
		// and h.
		JSONArray params = (JSONArray)E.getActionParameter().getRequestParameter("data");
		JSONObject cpd;
		int screenResolution = Context.getClientResolution();
		long value;
		
		
		// The objects are rewritten in place, so after this loop the request's data array holds
		// scaled units, not pixels.
		for(int i=0; i<params.size(); i++) {
			cpd = params.getJSONObject(i);
			
			// The 9000L factor makes the product a long. For example, a pixel value that converts
			// to 10 units is stored as 90000.
			value = Unit.convertPixelToUnit(cpd.getInt("x"), screenResolution)*9000L;
			cpd.put("x", value);
			
			value = Unit.convertPixelToUnit(cpd.getInt("y"), screenResolution)*9000L;
			cpd.put("y", value);
			
			value = Unit.convertPixelToUnit(cpd.getInt("w"), screenResolution)*9000L;
			cpd.put("w", value);
			
			value = Unit.convertPixelToUnit(cpd.getInt("h"), screenResolution)*9000L;
			cpd.put("h", value);
		}

		
		// The two extra arguments are half an inch in units, scaled by the same 9000 so they match
		// the coordinates.
		Tabular tabular = AbsolutToTabualrConvertor.convert(params,
				Unit.convertInchToUnit(0.5)*9000, Unit.convertInchToUnit(0.5)*9000);
		
		
		Rows rows = tabular.getRows();
		for(int i=0; i<rows.size(); i++) {
			GridRow row = rows.getGridRow(i);
			// Integer division truncates. For example, a height of 94500 becomes 10.
			long height = row.getHeight()/9000;
			row.setHeight(height);
		}
		
		Columns cols = tabular.getColumns();
		for(int i=0; i<cols.size(); i++) {
			GridColumn col = cols.getGridColumn(i);
			long width = col.getWidth()/9000;
			col.setWidth(width);
		}

		VFile dir = E.getProductDir();
		TabularModel tbl_model = new TabularModel(tabular);
		// Sizes stay absolute instead of being turned into percentages.
		tbl_model.setUsePercentage(false);
		// The model is stored under its class name, so later actions in the same product directory
		// can look it up by that key.
		dir.setAttribute(TabularModel.class.getName(), tbl_model);
		
		
		ActionResult result = new ActionResultImpl();
		result.setResultObject(tbl_model.getTabularDef());
		return super.handleActionResult(result);	
	}
}
