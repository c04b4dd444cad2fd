/*
 * Collects the parameters of the dashboard gadgets that have a loaded report engine, grouped by
 * cascading chain. For each gadget whose id maps to an LCEngineImpl in the set engine,
 * buildParamArray sorts the engine's parameter descriptions and turns them into ParameterInfo
 * objects. Each parameter is grouped under the root of its previous-cascading chain, and
 * toCascadingArray emits one JSON array per group. Gadgets without parameters are skipped; the
 * others add an entry with engine key, display name, groups and an id.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.formula.ParamDesc;

public class GetGUISharedParamAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter actionParameter) {

		VFile vf = E.getProductDir();
		Dashboard dbd = (Dashboard) vf.getAttribute("dsbObject");
		LCSetEngineImpl lcSetEngine = (LCSetEngineImpl) vf.getAttribute("lcse");
		Map lcEngineMap = lcSetEngine.getLCEngineMap();

		List allGadgets = dbd.getAllGadgets();
		JSONArray arr = new JSONArray();
		for (Iterator it = allGadgets.iterator(); it.hasNext();) {
			Gadget gadget = (Gadget) it.next();
			LCEngineImpl lcEngineImpl = (LCEngineImpl) lcEngineMap.get(gadget.getId());
			if (lcEngineImpl != null) {
				JSONObject sbj = new JSONObject();
				String reportName = null;
				ResourceDef lcRes = gadget.getLCRes();
				if (lcRes != null) {
					reportName = lcRes.getDisplayName();
					// The display name falls back to the resource's file name without suffix. A
					// gadget without an LC resource sends a null name.
					if (reportName == null) {
						reportName = FileUtil.getFileNameWithoutSuffix(lcRes.getFullPath());
					}
				}
				JSONArray vs = buildParamArray(lcEngineImpl);
				if (vs.length() == 0) {
					continue;
				}
				sbj.put("lcid", lcEngineImpl.getEngineKey());
				sbj.put("disp", reportName);
				sbj.put("vs", vs);
				// The id is computed from the engine key and the serialised groups, so it depends
				// on the parameters listed.
				sbj.put("id", Tools.getUniqueID(new String[]{lcEngineImpl.getEngineKey(), vs.toString()}).toString());
				arr.put(sbj);
			}
		}

		ResultObjectImpl ro = new ResultObjectImpl();
		ro.put("params", arr);

		return new ActionResultImpl(ro);
	}

	private JSONArray buildParamArray(LCEngineImpl lcEngineImpl) {
		Map cpdDescBuf = lcEngineImpl.getParamBuf();
		Map cpds = new HashMap();
		Map<String, ParameterInfo> paramMap = new HashMap<String, ParameterInfo>();
		if (cpdDescBuf != null && cpdDescBuf.size() > 0) {
			List cpdDescArr = (List) TemplateKit.sortParamDescs(cpdDescBuf.values());
			List paramMapKeyList = new ArrayList();
			// Names are also kept in a list to preserve the sorted order, which the HashMap does
			// not keep. If two descriptions share a name, the map keeps the last ParameterInfo,
			// and that info is added to its group twice.
			for (int i = 0, n = cpdDescArr.size(); i < n; i++) {
				ParamDesc cpdDesc = (ParamDesc)cpdDescArr.get(i);
				ParameterInfo pi = com.mirevo.web.modules.component.service.util.TemplateKit.extractParameterInfo(cpdDesc);
				final String name = pi.getName();
				paramMap.put(name, pi);
				paramMapKeyList.add(name);
			}
			for (Iterator it = paramMapKeyList.iterator(); it.hasNext();) {
				String cascadingKey = (String)it.next();
				final String rootCascadingName = resolveCascadingName(paramMap, cascadingKey);
				List cl = (List)cpds.get(rootCascadingName);
				if (cl == null) {
					cl = new ArrayList();
					cpds.put(rootCascadingName, cl);
				}
				cl.add(paramMap.get(cascadingKey));
			}
		}
		return toCascadingArray(cpds);
	}
	
	/**
	 * Follows prevCascadingName links until a parameter has none and returns that root's name.
	 * With C after B and B after A, "C" resolves to "A". A link to a name absent from paramMap
	 * yields null, so such parameters are grouped under a null key.
	 */
	private String resolveCascadingName(Map<String, ParameterInfo> paramMap, String key) {
		ParameterInfo pi = paramMap.get(key);
		String cn = null;
		if (pi != null) {
			cn = pi.getPrevCascadingName();
			if (cn == null || cn.trim().length() == 0) {
				return key;
			}
			return resolveCascadingName(paramMap, cn);
		}
		return cn;
	}

	private JSONArray toCascadingArray(Map cbMap) {
		JSONArray valuesArray = new JSONArray();
		// Group order follows HashMap iteration; within a group, parameters keep their sorted
		// order.
		for (Iterator iterator = cbMap.keySet().iterator(); iterator.hasNext();) {
			String cascadingName = (String) iterator.next();
			List piList = (List) cbMap.get(cascadingName);
			JSONArray piArr = new JSONArray();
			for (Iterator i = piList.iterator(); i.hasNext();) {
				ParameterInfo pi = (ParameterInfo) i.next();
				piArr.put(pi.toJSONObject());
			}
			valuesArray.put(piArr);
		}
		return valuesArray;
	}
}
