/*
 * Returns a resource tree from the current report's catalog for the data source, query or business
 * view named in the request, limited to resources visible to the report owner. The tree type is
 * required, and an optional JSON array of field types narrows the tree further. The report's NLS
 * settings, if any, are handed to NLSKit before the tree is built.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.security.api.Permissions;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONArray;

import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public class GetBVAction extends AbstractAction {
	@Override
	protected ActionResult _doAction(ActionParameter params) {
		JMap param = params.getAllParameters();
		AbStructuredEngine related = this.getStructuredEngine();
		WebReport webreport = related.getWebReport();
		JetUUniverse catalogue = webreport.getCatalog();
		JetRptReport curReport = webreport.getJetRptSet().getCurReport();
		UserInfo owner = webreport.getReportInfo().getOwner();
		String datasource_name = param.getProperty("jrd_datasource_name");
		String bv_name = param.getProperty("jrd_bv_name");
		String restreetype = param.getProperty("jrd_restreetype");
		String query_name = param.getProperty("jrd_query_name");
		String restreeFieldsType = param.getProperty("jrd_restreefieldtype");
		// Without a tree type there is nothing to build, so an empty result is returned.
		if (restreetype == null) {
			return new ActionResultImpl();
		}
		int restree_type = Integer.parseInt(restreetype);
		int[] restree_fields_type = null;
		if (restreeFieldsType != null) {
			// Field types arrive as JSON text, so "[1,3]" becomes int[]{1,3}. An empty array
			// leaves the field filter null.
			JSONArray restreeFieldsTypeArr = new JSONArray(restreeFieldsType);
			if ((restreeFieldsTypeArr != null) && (restreeFieldsTypeArr.length() > 0)) {
				restree_fields_type = new int[restreeFieldsTypeArr.length()];
				for (int i = 0, l = restreeFieldsTypeArr.length(); i < l; i++) {
					restree_fields_type[i] = Integer.parseInt(restreeFieldsTypeArr.get(i).toString());
				}
			}
		}
		if (Logger.T) {
			Logger.logT("GetBVAction ::" + datasource_name + " : " + bv_name);
		}
		NLSApplyParam nls = webreport.getNLS();
		// NLSKit receives the report's NLS settings before the tree is built. When the report has
		// none, NLSKit is left as it is.
		if (nls != null) {
			NLSKit.setNLSApplyParam(nls);
		}
		JNodeImpl jn = (JNodeImpl) DataKit.getResourceList(catalogue,
				curReport, datasource_name, query_name, bv_name, owner,
				Permissions.P_VISIBLE, restree_type, restree_fields_type);
		ResultObjectImpl result = new ResultObjectImpl(jn);
		return new ActionResultImpl(result);
	}
}
