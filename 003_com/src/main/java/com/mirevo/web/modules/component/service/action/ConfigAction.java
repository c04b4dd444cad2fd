/*
 * Applies a configuration request to the current report sheet. The request definition is parsed
 * into a KVMapDef, parameter values are changed, and then the per-component filter, sort and
 * batch-property actions from the configuration engine's action map are sent to the structure
 * engine. Component sorts and filters are saved first; if an action throws, those of the action
 * types already applied are replayed from the saved copy. On success the definition is copied into
 * the gadget config, a result object is built for the report set and its affected filter controls,
 * action infos are attached, and report info is updated. doConfigActions sets updateParamEnv,
 * which buildActionResult reads, so the two must run in that order.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.ConfigurationEngine;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyAction;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterAction;
import jet.report.mode.actions.cusAct.JetRptCusDoSortAction;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.SComponentActionResult;
import jet.rptservice.api.SReportActionResult;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class ConfigAction extends AbstractAction {
	/**
	 * Accepts the definition as a JSONObject, a JSON string or an object cast to KVMapDef. A
	 * missing definition is returned as an error result rather than thrown, while parse failures
	 * and action failures are thrown as WRException.
	 */
	@SuppressWarnings("unchecked")
	protected ActionResult _doAction(ActionParameter ap) {
		// "jrd_objdef" can be null.
		Object objDef = ap.getRequestParameter("jrd_objdef");
		if (objDef == null) {
			return new ActionResultImpl(new WRException(524293, "jrd_objdef" + "is null."));
		}

		KVMapDef kv = null;
		try {
			if (objDef instanceof JSONObject) {
				kv = KVMapDef.parse((JSONObject) objDef);
			} else if (objDef instanceof String) {
				kv = KVMapDef.parse((String) objDef);
			} else {
				kv = (KVMapDef) objDef;
			}
		} catch (JSONException e) {
			throw new WRException(196610,e);
		}

		E.getProductID();
		String rsid = E.getRptsetID();

		LCEngineImpl lcEngine = (LCEngineImpl) E.getRptsetDir().getAttribute("engine");
		LCSetEngineImpl lcsetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
		ConfigurationEngine configEngine = lcEngine.getConfigurationEngine();

		// For cancel operation
		Map left$ExpMap = backupExpressions(lcEngine);
		// Collects the action classes whose engine call returned a result, so rollback replays
		// only sort or filter changes that were applied.
		Set<Class> rightXpSet = new HashSet<Class>();

		List<SRptSetActionResult> sReports = null;
		try {
			sReports = doConfigActions(kv, lcEngine, ap, rightXpSet);
		} catch (WRException w) {
			// Rollback runs before rethrowing, so the sheet's component sorts and filters go back
			// to their backed-up state.
			rollbackExpressions(left$ExpMap,rightXpSet,lcEngine);
			throw w;
		} catch (Exception ex) {
			rollbackExpressions(left$ExpMap, rightXpSet, lcEngine);
			throw new WRException(327682,ex);
		}

		// Reached only after every action succeeded, so a failed request leaves the gadget
		// configuration untouched.
		Gadget g = (Gadget) E.getRptsetDir().getAttribute("gadgetObject");
		updateGadgetConfig(g, kv);

		ActionResult result = buildActionResult(sReports, lcEngine.getWebReport(), rsid, lcsetEngine.getFilterCtrlEngine());

		// Reads the action map after doConfigActions changed it: merged filter entries now have a
		// null entity and are skipped, and cross-tab sorts carry the rewritten applyTo.
		putActionInfos(configEngine.getActionMap(), result);

		lcEngine.updateReportInfo();

		return result;
	}

	/**
	 * Restores the saved sorts and filters of the components whose actions
	 * have already been applied.
	 */
	@SuppressWarnings("unchecked")
	private void rollbackExpressions(Map source, Set<Class> rightXpSet, LCEngineImpl lcEngine) {
		Map m = null;

		// Saved sorts are replayed with OP 82, the same op doAtomAction uses for plain sort
		// containers, with each saved value sent as that component's sort container.
		if (rightXpSet.contains(JetRptCusDoSortAction.class)) {
			m = (Map) source.get("comp.sorts");
			if (m != null) {
				Hashtable prop = null;
				for (Iterator itt = m.entrySet().iterator(); itt.hasNext();) {
					Map.Entry entry = (Map.Entry) itt.next();
					prop = new Hashtable(4);
					prop.put("rpt_name", lcEngine.getCurrentReportSheet());
					prop.put("comp_name", entry.getKey());
					prop.put("OP", 82);
					prop.put("sort_container", entry.getValue());
					doJetAction(prop, lcEngine);
				}
			}
		}

		// Saved filters are replayed with OP 84, matching the filter path in doAtomAction.
		if (rightXpSet.contains(JetRptCusDoFilterAction.class)) {
			m = (Map) source.get("comp.filters");
			if (m != null) {
				Hashtable prop = null;
				for (Iterator itt = m.entrySet().iterator(); itt.hasNext();) {
					Map.Entry entry = (Map.Entry) itt.next();
					prop = new Hashtable(4);
					prop.put("rpt_name", lcEngine.getCurrentReportSheet());
					prop.put("comp_name", entry.getKey());
					prop.put("OP", 84);
					prop.put("filter_expression", entry.getValue());
					doJetAction(prop, lcEngine);
				}
			}
		}

	}

	/**
	 * Takes the component expression map for the current sheet and adds, under "comp.parameter",
	 * each report parameter's current values as a JSON array keyed by parameter name. Parameters
	 * with null current values are left out. rollbackExpressions reads back only the "comp.sorts"
	 * and "comp.filters" entries.
	 */
	private Map backupExpressions(LCEngineImpl lcEngine) {
		Map re = lcEngine.getComponentExpressions(lcEngine.getCurrentReportSheet());

		KVMapDef paramValuesNamedByName = new KVMapDef();

		ParameterEngine pEngine = lcEngine.getParameterEngine();
		Collection<ReportParameter> params = pEngine.getReportParameters(lcEngine.getCurrentReportSheet());
		for (ReportParameter p : params) {
			List selectValues = null;
			selectValues = p.getCurrentValues();
			if (selectValues != null) {
				JSONArray values = JSONArray.listToJSONArray(selectValues);
				paramValuesNamedByName.put(p.getName(), values);
			}
		}

		re.put("comp.parameter", paramValuesNamedByName);

		return re;
	}

	/**
	 * Applies the parameter values and the configured atom actions.
	 */
	private List doConfigActions(KVMapDef objDef, LCEngineImpl lcEngine, ActionParameter ap, Set<Class> rightXpSet) {
		List list = new ArrayList();

		SRptSetActionResult r = null;

		// Parameter changes run first; a non-null result sets updateParamEnv, which makes
		// buildActionResult add a level-4 entry.
		r = changeParameterValues(objDef, lcEngine);

		if (r != null) {
			list.add(r);
			updateParamEnv = true;
		}

		ConfigurationEngine configEngine = lcEngine.getConfigurationEngine();

		// The action map is read only after resetValues has been given objDef.
		configEngine.resetValues(objDef);

		Iterator itt = configEngine.getActionMap().entrySet().iterator();
		Map.Entry entry = null;
		ConfigAtomActionInfo ainfo = null;

		// Filter actions on the same component are merged and applied last
		Map filterActionList = new HashMap();
		while (itt.hasNext()) {
			entry = (Map.Entry) itt.next();
			ainfo = (ConfigAtomActionInfo) entry.getValue();

			// Entries with no entity produce no engine call.
			if (ainfo.entity == null)
				continue;

			if (ainfo.actionType == JetRptCusDoFilterAction.class) {
				// Filters are keyed by target component. The first filter becomes the carrier;
				// each later one appends its first sub-expression to the carrier and gets a null
				// entity, so it is neither executed nor reported. Example: two filters on one
				// chart yield a single OP 84 call whose expression holds both.
				if (filterActionList.containsKey(ainfo.applyTo)) {
					ConfigAtomActionInfo info = (ConfigAtomActionInfo) filterActionList.get(ainfo.applyTo);
					((Expression) info.entity).addExpression((Expression) ((Expression) ainfo.entity).getExpressions().get(0));
					ainfo.entity = null;
				} else {
					filterActionList.put(ainfo.applyTo, ainfo);
				}
			} else {
				r = doAtomAction(ainfo, ap, lcEngine, rightXpSet);
				if (r != null) {
					list.add(r);
				}
			}
		}

		// Merged filters run after every non-filter action, one call per component, in HashMap
		// order.
		for (itt = filterActionList.entrySet().iterator(); itt.hasNext();) {
			entry = (Map.Entry) itt.next();
			ainfo = (ConfigAtomActionInfo) entry.getValue();
			r = doAtomAction(ainfo, ap, lcEngine, rightXpSet);
			if (r != null) {
				list.add(r);
			}
		}
		return list;
	}

	/**
	 * This method save final action information as attribute of
	 * ResultObjectImpl.
	 */
	@SuppressWarnings("unchecked")
	private void putActionInfos(Map actionMap, ActionResult r) {
		// Serializes each action with a non-null entity as InstanceName (the map key), applyTo,
		// the action class's canonical name and entity, into the "actionInfos" array. The cast
		// relies on buildActionResult having created a ResultObjectImpl.
		ResultObject ro = r.getResultObject();
		ResultObjectImpl result = (ResultObjectImpl) ro;
		Iterator itt = actionMap.entrySet().iterator();
		Map.Entry entry = null;
		ConfigAtomActionInfo value = null;
		KVMapDef temp$theV = null;
		JSONArray a = new JSONArray();
		while (itt.hasNext()) {
			entry = (Map.Entry) itt.next();
			value = (ConfigAtomActionInfo) entry.getValue();
			if (value.entity == null)
				continue;
			temp$theV = new KVMapDef();
			temp$theV.put("InstanceName", entry.getKey());
			temp$theV.put("applyTo", value.applyTo);
			temp$theV.put("actionType", value.actionType.getCanonicalName());
			temp$theV.put("entity", value.entity);

			a.add(temp$theV);
		}
		result.put("actionInfos", a);
	}

	/**
	 * Copies every top-level key of the request definition into the gadget config, overwriting
	 * matching keys and leaving other keys in place.
	 */
	private void updateGadgetConfig(Gadget g, KVMapDef objDef) {
		Iterator itt = objDef.entrySet().iterator();
		Map.Entry entry = null;
		while (itt.hasNext()) {
			entry = (Map.Entry) itt.next();
			g.getConfig().put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * The parameter engine turns the definition into parameter strings stamped with one
	 * transaction time. An empty array returns null without calling the structure engine.
	 * JRScheduleException is logged and rethrown as WRException 327682.
	 */
	private SRptSetActionResult changeParameterValues(KVMapDef objDef, LCEngineImpl lcEngine) throws WRException {
		SRptSetActionResult r = null;

		ParameterEngine pEngine = lcEngine.getParameterEngine();

		Timestamp transactionTime = new Timestamp(System.currentTimeMillis());

		String[] params = null;

	    params = pEngine.interactive(objDef, transactionTime);

		if (params.length == 0) {
			return r;
		}

		StructureJetEngine jetEngine = lcEngine.getJetEngine();

		try {
			r = jetEngine.changeParameterValues(params);
		} catch (JRScheduleException e) {
			WRException ex = new WRException(327682,e);

			Logger.logE(ex);
			
			throw ex;
		}

		return r;
	}

	/**
	 * Builds the property table for one structure-engine call. Every call carries rpt_name and
	 * comp_name, then the action type chooses OP and its payload. The action type goes into
	 * rightXpSet only when the engine returns a result.
	 */
	private SRptSetActionResult doAtomAction(ConfigAtomActionInfo ainfo, ActionParameter ap, LCEngineImpl lcEngine,
			Set<Class> rightXpSet) {
		SRptSetActionResult r = null;

		Hashtable prop = new Hashtable(7);
		prop.put("rpt_name", lcEngine.getCurrentReportSheet());
		prop.put("comp_name", ainfo.applyTo);

		if (Logger.T)
			Logger.logT("Config Action :: \n" + ainfo.entity);

		if (ainfo.actionType == JetRptCusDoFilterAction.class) {
			prop.put("OP", 84);
			// If the translation is null, filter_expression is left out but OP 84 is still sent.
			IExpression expression = ExpressionKit.transExpression((Expression) ainfo.entity);
			if (expression != null)
				prop.put("filter_expression", expression);
		} else if (ainfo.actionType == JetRptCusDoSortAction.class) {
			Expression sortCTree = (Expression) ainfo.entity;
			// The sort tree needs at least one browser sort whose first child carries an atom;
			// otherwise error 524293 naming jrd_exp is logged and thrown.
			if (sortCTree == null || sortCTree.getExpressions().size() == 0) {
				WRException ex = new WRException(524293, "jrd_exp");

				Logger.logE(ex);
				throw ex;
			}

			Expression browserSortExp = (Expression) sortCTree.getExpressions().get(0);
			Atom atom = ((Expression) browserSortExp.getExpressions().get(0)).getAtom();

			if (atom == null) {
				WRException ex = new WRException(524293, "jrd_exp");

				Logger.logE(ex);
				
				throw ex;
			}

			WebReport webRpt = lcEngine.getWebReport();
			JetRptReportSet rptSet = webRpt.getJetRptSet();
			// Looks the target up by name on the current report to choose between group-panel,
			// cross-tab field, cross-tab and generic sort handling.
			JetRptObject comp = (JetRptObject) rptSet.getCurReport().nameToObject(ainfo.applyTo);

			if (comp instanceof JetRptGroupPanel) {

				// Group panels sort by mapping name with OP 83. The direction is compared to the
				// raw OP without normalizing, so "asc" gives is_asc "true" and "ASC" gives
				// "false".
				prop.put("OP", 83);
				prop.put("mapping_name", atom.getInstName());
				prop.put("is_asc", browserSortExp.getOP().equals("asc") ? "true" : "false");
			} else if ((Object) comp instanceof JetRptCTHdDBField) {
				normalizeSortOP(browserSortExp);
				putAppendSortProps(browserSortExp.getOP(), atom, ainfo.applyTo, prop);
			} else if (comp instanceof JetRptCTCrossTab) {
				normalizeSortOP(browserSortExp);
				String columnName = atom.getInstName();
				JetRptCTCrossTab ctable = (JetRptCTCrossTab) comp;
				String newInstName = null;
				// Picks the cross-tab DB field child whose business column name equals the atom's
				// instance name. With several matches the last one wins, and it replaces applyTo,
				// which putActionInfos later reports.
				for (JetObject obj : (Vector<JetObject>) (Vector) ctable.getChildren()) {
					if (!((Object) obj instanceof JetRptCTHdDBField)) {
						continue;
					}

					String bName = ((JetRptCTHdDBField) (Object) obj).blColumnName.toString();
					if (bName.equals(columnName)) {
						newInstName = obj.getInstName();
					}
				}
				ainfo.applyTo = newInstName;
				putAppendSortProps(browserSortExp.getOP(), atom, ainfo.applyTo, prop);
			} else {
				// Any other component type has every browser sort normalized, and the whole tree
				// is converted into one sort container sent with OP 82.
				prop.put("OP", 82);
				for (Expression ex : (List<Expression>) sortCTree.getExpressions()) {
					normalizeSortOP(ex);
				}
				prop.put("sort_container", ExpressionKit.Expression2Sort(sortCTree));
			}
		} else if (ainfo.actionType == JetRptCusBatchSetPropertyAction.class) {
			prop.put("OP", 115);
			PropertiesDef propsDef = (PropertiesDef) ainfo.entity;
			// Reads jrd_dsbid from the request, and ChangePropertiesAction builds the
			// per-component property infos sent with OP 115.
			String dsbid = (String) ap.getRequestParameter("jrd_dsbid");
			ChangePropertiesAction action = new ChangePropertiesAction();
			MultiCompPropsParamInfo[] infos = null;
			Collection ls = action.buildMultiCompPropsParamInfo(propsDef, ainfo.applyTo, lcEngine.getWebReport(), E
					.getUserInfo().getUserID(), dsbid);

			infos = (MultiCompPropsParamInfo[]) ls.toArray(new MultiCompPropsParamInfo[0]);

			prop.put("multiple_component_properties_info", infos);
		}

		r = doJetAction(prop, lcEngine);

		// A null engine result is traced and dropped, and the action type is not recorded for
		// rollback.
		if (r == null) {
			if (Logger.T) {
				Logger.logT("After StructureJetEngine.doAction::\n\tSReportActionResult is null.");
			}
			
			return null;
		}

		rightXpSet.add(ainfo.actionType);
		return r;
	}

	/**
	 * Sends prop to the structure engine under the integer OP it carries. JRScheduleException is
	 * logged and rethrown as WRException 327682, the same code _doAction uses for other failures.
	 */
	private SRptSetActionResult doJetAction(Hashtable prop, LCEngineImpl lcEngine) {

		StructureJetEngine jetEngine = lcEngine.getJetEngine();
		int op = ((Integer) prop.get("OP")).intValue();

		SRptSetActionResult r = null;

		try {
			r = jetEngine.doAction(op, prop);
		} catch (JRScheduleException e) {
			WRException w = new WRException(327682,e);
			
			Logger.logE(w);
			throw w;
		}

		return r;
	}

	/**
	 * Normalizes the sort order of the expression to "asc", "dsc" or
	 * "ORIGINAL".
	 */
	private void normalizeSortOP(Expression e) {
		// Case-insensitive. "ascending"/"asc" become "asc", and "descending"/"des"/"dsc" become "dsc".
		// Everything else becomes "ORIGINAL".
		if (!(e.getOP().toLowerCase().equals("ascending") || e.getOP().toLowerCase().equals("asc"))) {
			if (!(e.getOP().toLowerCase().equals("descending") || e.getOP().toLowerCase().equals("des")
					|| e.getOP().toLowerCase().equals("dsc"))) {
				e.setOP("ORIGINAL");
			} else {
				e.setOP("dsc");
			}
		} else {
			e.setOP("asc");
		}
	}

	/**
	 * Replaces OP with 67 and the comp_name string with a one-element array, and adds field_name,
	 * is_bl_column_name and sort_type as one-element arrays. It expects a normalized type: "asc"
	 * maps to ASCENDING, "dsc" to DESCENDING and anything else to ORIGINAL.
	 */
	private void putAppendSortProps(String sortType, Atom atom, String compName, Hashtable prop) {
		prop.put("OP", 67);
		prop.put("comp_name", new String[] { compName });
		String[] fieldNames = { atom.getInstName() };

		prop.put("field_name", fieldNames);
		String[] isBlColName = { "true" };
		prop.put("is_bl_column_name", isBlColName);

		String[] str = null;
		if (sortType.equalsIgnoreCase("asc")) {
			str = new String[] { "ASCENDING" };
		} else if (sortType.equalsIgnoreCase("dsc")) {
			str = new String[] { "DESCENDING" };
		} else {
			str = new String[] { "ORIGINAL" };
		}

		prop.put("sort_type", str);
	}

	/**
	 * Builds the result of the report set and of the filter controls that
	 * control the changed data components.
	 */
	private ActionResult buildActionResult(List sReports, WebReport wr, String rsid, FilterCtrlEngine engine) {
		// The result object holds a ResultSet under the report set id, an "rptsets" id list that
		// grows with each new filter-control lcset id, and an "fcs" array.
		ResultObjectImpl roi = new ResultObjectImpl();
		ResultSet r;

		r = new ResultSet();
		roi.put(rsid, r);

		List<String> list = new ArrayList<String>();
		list.add(rsid);

		roi.put("rptsets", list);

		SRptSetActionResult sr = null;
		// Every component result of every report in each engine result is merged into r by
		// recordComponentResult; null entries in the list are skipped.
		for (Iterator rsIt = sReports.iterator(); rsIt.hasNext();) {
			sr = (SRptSetActionResult) rsIt.next();
			if (sr == null)
				continue;

			SReportActionResult[] sReports1 = sr.getReportResults();
			SReportActionResult sReport;
			SComponentActionResult[] sComps;
			SComponentActionResult component;

			for (int j = 0, l = sReports1.length; j < l; j++) {

				sReport = sReports1[j];

				sComps = sReport.getComponentResults();

				for (int m = 0, n = sComps.length; m < n; m++) {
					component = sComps[m];

					recordComponentResult(r, wr, component);
				}
			}
		}

		JetRptReportSet rptSet = wr.getJetRptSet();

		Collection cons = r.getResults();
		Map result = new HashMap();

		Iterator ritt = cons.iterator();
		ComponentActionResult ca = null;
		while (ritt.hasNext()) {
			ca = (ComponentActionResult) ritt.next();
			// Only level-0 entries whose component is a dashboard data component are looked up for
			// their controlling filter controls. The map links each filter-control key to the data
			// components it controls. Example: if one filter control controls dc1 and dc2 and both
			// changed, it maps to both.
			if (ca.getLevel() != 0)
				continue;

			String dcId = ca.getName();
			JetRptObject d = (JetRptObject) rptSet.nameToObject(dcId);

			if (!TemplateKit.isDashboardDC(d))
				continue;

			List<ComponentKey> fcs = engine.getFCsByControlledDC(rsid, dcId);
			Iterator citt = fcs.iterator();
			ComponentKey ck = null;
			while (citt.hasNext()) {
				ck = (ComponentKey) citt.next();
				List<ComponentKey> dcs = (List<ComponentKey>) result.get(ck);
				if (dcs == null) {
					dcs = new ArrayList<ComponentKey>();
					result.put(ck, dcs);
				}

				dcs.add(new ComponentKey(rsid, dcId));
			}
		}

		JSONArray json = new JSONArray();
		Iterator itt = result.keySet().iterator();
		ComponentKey ckey = null;
		while (itt.hasNext()) {
			ckey = (ComponentKey) itt.next();
			List<ComponentKey> depends = (List<ComponentKey>) result.get(ckey);

			String lcsetId = ckey.getLcid();
			if (!list.contains(lcsetId)) {
				list.add(lcsetId);
			}

			ResultSet fcSet = (ResultSet) roi.get(lcsetId);
			// A filter control in another lcset gets its own ResultSet; when the ids match, the
			// report set's ResultSet is reused.
			if (fcSet == null) {
				fcSet = new ResultSet();
				roi.put(lcsetId, fcSet);
			}
			cons = fcSet.getResults();

			boolean b = false;
			Iterator caItt = cons.iterator();
			ca = null;

			String fcCompName = ckey.getInst();
			// A filter control already listed, with the name compared ignoring case, is not added
			// again; otherwise it gets a level-0 entry with op 4.
			while (caItt.hasNext()) {
				if (((ComponentActionResult) caItt.next()).getName().equalsIgnoreCase(fcCompName)) {
					b = true;
					break;
				}
			}

			if (!b) {
				ca = new ComponentActionResult();
				ca.setLevel(0);
				ca.setOp(4);
				ca.setName(ckey.getInst());

				fcSet.addResult(ca);
			}

			json.add(FilterCtrlTool.getFCDepends(ckey, depends));

		}

		roi.put("fcs", json);

		// Adds a nameless entry with level 4 and op 4 when doConfigActions got a parameter-change
		// result.
		if (this.updateParamEnv) {
			ca = new ComponentActionResult();
			ca.setOp(4);
			ca.setLevel(4);
			r.addResult(ca);
		}

		return new ActionResultImpl(roi);
	}

	/**
	 * Records the result of a component action in the result set.
	 */
	@SuppressWarnings("unchecked")
	private void recordComponentResult(ResultSet r, WebReport wr, SComponentActionResult sCompResult) {
		// Merges results by component name, ignoring case, after mapping the engine level through
		// getCompActionResultLevel. An existing entry at the same mapped level is kept unchanged.
		// Mapped level 0 overwrites its level, and levels 2 or 3 switch it to op 2 with the web
		// report object synced. Example: a component seen at mapped level 1 and then at 0 ends as
		// one level-0 entry.
		int currentLevel = sCompResult.getLevel();
		String name = sCompResult.getComponentName();
		Collection cars = r.getResults();
		// Creates the collection lazily so the first component result has a place to go.
		if (cars == null) {
			cars = new ArrayList();
			r.setResults(cars);
		}

		int com_cal_level = getCompActionResultLevel(currentLevel);

		Iterator itt = cars.iterator();
		ComponentActionResult result = null;
		while (itt.hasNext()) {
			result = (ComponentActionResult) itt.next();

			if (result.getName().equalsIgnoreCase(name)) {
				if (result.getLevel() == com_cal_level) {
					return;
				}

				if (com_cal_level == 0) {
					result.setLevel(com_cal_level);
				} else if (com_cal_level == 2 || com_cal_level == 3) {
					result.setOp(2);
					ReportSynTool.synEditReportObject(wr, name);

					result.setSelfT(wr.nameToWebRptObject(name));
				}
				return;
			}
		}

		result = new ComponentActionResult();
		r.addResult(result);
		result.setLevel(getCompActionResultLevel(currentLevel));
		result.setName(name);

		// A new entry's op follows the raw engine level: 0 gives op 0, 7 leaves op unset, and any
		// other level gives op 2 with the web report object synced and attached.
		switch (currentLevel) {
		case 0:
			result.setOp(0);
			break;
		case 7:
			break;
		default:
			result.setOp(2);
			ReportSynTool.synEditReportObject(wr, name);
			result.setSelfT(wr.nameToWebRptObject(name));
			break;
		}

	}

	/**
	 * Mutable record shared with the configuration engine's action map. doConfigActions may clear
	 * entity for merged filters and doAtomAction may rewrite applyTo for cross-tabs, and
	 * putActionInfos reads both afterwards.
	 */
	public static class ConfigAtomActionInfo {
		/**
		 * Value is JetRptObject name.
		 */
		public String applyTo = null;

		/**
		 * The action class, e.g. JetRptCusDoFilterAction.class.
		 */
		public Class actionType;
		/**
		 * Depends on the value of actionType, e.g. Expression or
		 * PropertiesDef.
		 */
		public Object entity;
	}

}
