/*
 * Binds a component to a data source. It parses jrd_objdef into a key/value map, builds a
 * DataSourceInfo from its entries and sends the engine's bind command directly instead of through
 * doAction0. The raw engine result is then passed to extractActionResult to produce the component
 * changes.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import java.util.Hashtable;

import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;

public class BindDataAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter ap) {
		SRptSetActionResult reportActionResult = null;
		JMap jrd = ap.getAllParameters();
		AbStructuredEngine engine = getStructuredEngine();
		WebReport webReport = engine.getWebReport();
		String rpt_name  = webReport.getCurrentReportSheet();
		String objdef    = jrd.getProperty("jrd_objdef");
		KVMapDef params = null;
		try{
			// Unparsable jrd_objdef returns an error result before the engine is called.
			params = KVMapDef.parse(objdef);
		}catch(JSONException je){
			WRException we = new WRException(196610, je);
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
		
		String comp_name = (String)params.get("jrd_comp");
		
		// jrd_dataset_type must be present as an Integer; anything else fails here and doAction
		// reports it as a generic error.
		DataSourceInfo dsInfo = new DataSourceInfo((String)params.get("jrd_datasource_name"),
												   (String)params.get("jrd_query_name"),
												   (String)params.get("jrd_bv_name"),
												   ((Integer)params.get("jrd_dataset_type")).intValue()
												   );
		
		Hashtable hashtable = new Hashtable();
		hashtable.put("rpt_name", rpt_name);
		hashtable.put("comp_name", comp_name);
		hashtable.put("modify_pre_expression", "false");
		hashtable.put("datasource_info", 	   dsInfo);
		hashtable.put("is_inherit", "false");
		hashtable.put("is_studio_env", "true");
		
		try{
			// Calling the engine directly means no per-component Critical is taken and no OP entry
			// is needed in the table.
			reportActionResult = engine.getJetEngine().doAction(145, hashtable);
		}catch(JRScheduleException je){
			WRException we = new WRException(327682, je);
			return new ActionResultImpl(we);
		}
		return super.extractActionResult(reportActionResult, webReport);
	}
}
