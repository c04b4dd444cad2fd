/*
 * Moves a component to another data source. The jrd_datasource parameter is parsed and the cube
 * cache for that data source, query and business view is rebuilt. Then engine operation 145 is
 * sent through doAction0 with a DataSourceInfo, and the component is laid out again.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.modules.designer.DataSource;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;

public class ChangeDataSourceAction extends AbstractAction {
	@Override
	protected ActionResult _doAction(ActionParameter ap) {
		ActionResultImpl result = null;

		String vcKey = (String) ap.getRequestParameter("jrd_vcid");
		VAEngineImpl ve = super.getVAEngine(vcKey);
		WebReport rpt = ve.getWebReport();
		String compName = (String) ap.getRequestParameter("jrd_comp");

		Object dsObj = ap.getRequestParameter("jrd_datasource");
		DataSource ds = null;
		// A JSON string, a JSONObject or a DataSource is accepted. Any other type fails the cast,
		// and a null value fails at getDSName, both outside the try.
		if (dsObj instanceof String) {
			ds = DataSource.parse(new JSONObject((String) dsObj));
		} else if (dsObj instanceof JSONObject) {
			ds = DataSource.parse((JSONObject) dsObj);
		} else {
			ds = (DataSource) dsObj;
		}
		String dsName = ds.getDSName();
		String qryName = ds.getQueryName();
		String baName = ds.getBVName();
		// The cache is rebuilt, with an empty map, before the engine is asked to switch the
		// component.
		ve.getCubeEngine().rebuildCubeCache(dsName, qryName, baName, new HashMap<>());

		DataSourceInfo dsInfo = new DataSourceInfo(ds.getDSName(), ds.getQueryName(), ds.getBVName(), 2);

		Hashtable<Object, Object> ht = new Hashtable<Object, Object>();
		ht.put("rpt_set_id", rpt.getID().toString());
		ht.put("rpt_name", rpt.getCurrentReportSheet());
		ht.put("comp_name", compName);
		ht.put("datasource_info", dsInfo);
		ht.put("engine_keyword", ve.getEngineKey());
		ht.put("OP", 145);

		try {
			// preLayout runs even when doAction0 returns an error result. That result is still
			// what gets returned, unless the layout itself throws.
			result = super.doAction0(ht, ve);
			ve.preLayout(compName, null);
		} catch (IllegalArgumentException e) {
			WRException re0 = new WRException(458753, e);
			Logger.logE(re0);
			return new ActionResultImpl(re0);
		} catch (Exception e) {
			WRException re0 = new WRException(16711681, e);
			Logger.logE(re0);
			return new ActionResultImpl(re0);
		}
		return result;
	}
}
