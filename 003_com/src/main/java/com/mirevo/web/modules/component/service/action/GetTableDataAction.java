/*
 * Loads table data for one component of a subreport through the structured engine and adds
 * parameter fields, system fields and the access-deny set. The adapter is set up from the KVMapDef
 * that GetDataAction builds from the request, together with the listed key names. Whatever the
 * outcome, when the product type is -1 the component's refresh and clear entries are removed from
 * the engine stored under the 'lcse' attribute.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.DataKit;

import jet.dataservice.api.adapter.TableDataModel;

public class GetTableDataAction extends GetDataAction {

	@Override
	protected ActionResult _doAction(ActionParameter parameter) {
		KVMapDef kvMapDef = null;
		try {
			// A failure to build the map is returned as an error result, while later failures are
			// thrown.
			kvMapDef = super.getKVMapDef(parameter);
		} catch (WRException wre) {
			return new ActionResultImpl(wre);
		}

		AbStructuredEngine engine = this.getStructuredEngine();
		String subRptId = (String) parameter.getRequestParameter("jrd_subrpt");
		String comp = (String) parameter.getRequestParameter("jrd_comp");

		AdapterInfoImpl adapterInfo = new AdapterInfoImpl("TableAdapter");
		super.initAdapterInfo(adapterInfo, kvMapDef, new String[] { "rowCnt",
				"rowPos", "gCnt", "gPos", "gLevel", "gLowestHeader",
				"gLowestFooter" });

		ActionResultImpl ari = new ActionResultImpl();

		try {
			TableDataModel data = engine.getTableData(subRptId, comp,
					adapterInfo);

			TableDataResult tableData = new TableDataResult(data);

			tableData.addProperty("ParameterFields", engine.getParameters(null));

			tableData.addProperty("SystemFields", DataKit.getSystemFields(comp, engine));
			tableData.addProperty("AccessDenySet", engine.getDenyList(comp));

			tableData.setLocale(locale);
			ari.setResultObject(tableData);

		} catch (WRException wre) {
			throw wre;
		} catch (Throwable t) {
			throw new WRException(16711681, t);
		} finally {
			// The finally block runs on success and on failure, so a failed load still drops the
			// component's refresh and clear entries.
			String uuid = E.getRptsetID();
			if(getProductType() == -1){
				LCSetEngineImpl lc = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
				if(lc != null){
					ComponentKey key = new ComponentKey(uuid, comp);
					lc.removeRefreshComp(key);
					lc.removeClearComp(key);
				}
			}
		}
		return ari;
	}

	@Override
	public boolean isRestricted() {
		return false;
	}
}
