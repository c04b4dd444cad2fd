/*
 * Applies an on-screen filter action to an already open visual analysis. The engine is looked up
 * by the request's jrd_vcid, and the component name, report set id, current sheet, engine key and
 * operation code go into a Hashtable for the inherited doAction0. When the operation code is 153,
 * the table also carries a VCTOnScreenFilterValueInfo built from the JSON filter value. A layout
 * pass follows, and a failure there replaces the action's result with an error result instead of
 * being thrown.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.designer.FilterValue;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.List;

import jet.reportLogic.objectInfo.vctobject.VCTOnScreenFilterValueInfo;

public class OnScreenFilterAction extends AbstractAction {

	protected ActionResult _doAction(ActionParameter param) {
		ActionResultImpl res = null;

		String rid = (String) param.getRequestParameter("jrd_vcid");
		VAEngineImpl ve = super.getVAEngine(rid);
		WebReport webRpt = ve.getWebReport();

		String vcId = (String) param.getRequestParameter("jrd_comp");
		// The request must carry jrd_fc_action_type as an Integer, because it is unboxed in the
		// check below and is also stored unchanged as the OP entry.
		Integer opType = (Integer) param.getRequestParameter("jrd_fc_action_type");
		Hashtable ht = new Hashtable();
		ht.put("comp_name", vcId);
		ht.put("rpt_set_id", webRpt.getID().toString());
		ht.put("rpt_name", webRpt.getCurrentReportSheet());
		ht.put("engine_keyword", ve.getEngineKey());
		ht.put("OP", opType);

		// apply the on-screen filter value
		if (opType.intValue() == 153) {
			JSONObject sValue = (JSONObject) param.getRequestParameter("jrd_fc_value");
			FilterValue filterValue = new FilterValue(sValue);
			boolean selectAll = filterValue.getSelectAll();
			boolean include = filterValue.getInclude();
			List selectValues = filterValue.getSelectValues();
			
			VCTOnScreenFilterValueInfo ovInfo = new VCTOnScreenFilterValueInfo();
			ovInfo.setSelectAll(selectAll);
			ovInfo.setInclude(include);
			// With selectAll set, no value list is given to the info, so the flag alone carries
			// the selection.
			if( !selectAll ) {
				ovInfo.setValues(selectValues);
			}
			ht.put("value_info", ovInfo);
		}

		res = super.doAction0(ht, ve);

		// Layout runs only after doAction0, so it sees the state the action left. An
		// IllegalArgumentException gets its own error code, and every other exception gets the
		// generic one.
		try {
			ve.preLayout(null, null);
		} catch (IllegalArgumentException e) {
			WRException we = new WRException(458753, e);
			Logger.logE(we);
			res = new ActionResultImpl(we);
		} catch (Exception e) {
			WRException we = new WRException(16711681, e);
			Logger.logE(we);
			res = new ActionResultImpl(we);
		}
		return res;
	}

}
