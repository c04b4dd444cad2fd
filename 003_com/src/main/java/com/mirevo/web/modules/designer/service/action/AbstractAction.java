/*
 * Base class for the designer's engine-backed actions. doAction calls beforeAction and
 * checkActionEnv, optionally enters a Critical section, runs the subclass's _doAction, turns any
 * Throwable into an error result, and in its finally block leaves the section, stores the result
 * and calls afterAction. checkActionEnv refuses to run unless ReportEnv.isVA() holds, makes sure a
 * jreport-va directory carrying a vaCounter exists, and for restricted actions takes the Critical
 * from the engine. Subclasses find their engine with getVAEngine and pass an OP-keyed table to
 * doAction0. doAction0 runs the engine, and extractActionResult syncs the web report and builds a
 * ResultSet from the filtered, level-mapped component results.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.create.DCScope;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.modules.designer.DataSource;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.ActionEnvImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.Counter;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.ReportEnv;
import jet.controls.JetObject;
import jet.dataservice.api.JDataService;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.SComponentActionResult;
import jet.rptservice.api.SReportActionResult;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.StructureCompRst;

public class AbstractAction extends AbstractAction0 {

	@SuppressWarnings("unused")
	protected JDataService DS;
	protected Critical critical;

	public static final String LCE_CROSSTAB = "lce_crosstab";

	@Override
	protected void checkActionEnv() throws WRException {
		// DS is looked up by the user's organization name on every check, so it always follows the
		// current user.
		DS = ctx.getDataService(E.getUserInfo().getOrgName());
		E.checkEnv();

		// The localized text comes from the NLS key built as "MSG_" plus the error's string form,
		// and it is wrapped as the cause of a new exception with the same code.
		if (!ReportEnv.isVA()) {
			WRException e = new WRException(786433);
			int code = e.getErrorCode();
			String msgKey = WRException.intToErrString(code);
			String localizedMsg = ctx.getNLSProvider(locale).getNLSValue("MSG_" + msgKey);
			throw new WRException(786433, new RuntimeException(localizedMsg));
		}

		// When proc has no jreport-va entry, a MemvDir is built for it with proc as its parent
		// argument. In both branches the directory ends up with a vaCounter Counter attribute.
		VFile procDir = proc.getFile("jreport-va");
		if (procDir == null) {
			procDir = new MemvDir(proc, "jreport-va");
			procDir.setAttribute("vaCounter", new Counter());
		} else {
			if (procDir.getAttribute("vaCounter") == null)
				procDir.setAttribute("vaCounter", new Counter());
		}
		// Only restricted actions get a Critical. The key is null here, so finding the engine
		// relies on E.getRptsetDir() returning a directory.
		if (isRestricted()) {
			VAEngineImpl ve = getVAEngine(null);
			critical = (ve != null) ? ve.getCritical() : null;
		}
	}

	@Override
	public int doAction() {
		// Stays 0 when _doAction returns null, because no result is then stored and afterAction
		// receives 0.
		int errCode = 0;
		ActionResult result = null;
		try {
			beforeAction();
			checkActionEnv();
			if (critical != null)
				critical.enter();
			result = _doAction(E.getActionParameter());
		} catch (Throwable e) {
			// A non-WRException throwable is wrapped under one fixed generic code, so callers
			// always get an error result instead of an exception.
			WRException e1 = (e instanceof WRException) ? (WRException) e : new WRException(16711681, e);
			Logger.logE(e1);
			result = new ActionResultImpl(e1);
		} finally {
			// Exiting in finally keeps the section from staying held when _doAction throws.
			if (critical != null) {
				critical.exit();
			}

			if (result != null) {
				((ActionEnvImpl) E).setResult(result);
				errCode = result.getErrorCode();
			}
			afterAction(errCode);
		}
		return errCode;
	}

	/**
	 * The default gives an empty success result; concrete actions override this.
	 */
	@Override
	protected ActionResult _doAction(ActionParameter ap) {
		return new ActionResultImpl();
	}

	/**
	 * Prefers the directory from E.getRptsetDir(). Only when that is null does it look under
	 * jreport-va/va/<key>. The engine is the directory's "ve" attribute, and its resolution is
	 * refreshed from the client each time it is found. The result is null when no directory is
	 * found or the directory has no engine.
	 */
	protected VAEngineImpl getVAEngine(String key) {
		VFile dsDir = E.getRptsetDir();
		if (dsDir == null) {
			VFile procDir = getDsDir();
			if (procDir != null && procDir.getFile("va") != null)
				dsDir = procDir.getFile("va").getFile(key);
		}
		if (dsDir != null) {
			VAEngineImpl ve = (VAEngineImpl) dsDir.getAttribute("ve");
			if (ve != null)
				ve.setResolution(Context.getClientResolution());
			return ve;
		} else {
			return null;
		}
	}

	protected VFile getDsDir() {
		return proc.getFile("jreport-va");
	}

	/**
	 * Copies the scope's data source, query, business name and type into a DataSourceInfo, in that
	 * order.
	 */
	protected IDataSourceInfo getEngineDataSourceInfo(DCScope dcScope) {
		return new DataSourceInfo(dcScope.getDataSourceName(), dcScope.getQueryName(), dcScope
				.getBusinessName(), dcScope.getDataSourceType());
	}

	/**
	 * Joins the three names with dots. For example, data source "Sales", query "Q1" and business
	 * name "BV" give "Sales.Q1.BV". A null part appears as the text "null".
	 */
	protected String getEngineBVName(DCScope scope) {
		String sp = ".";
		StringBuilder path = new StringBuilder();
		path.append(scope.getDataSourceName()).append(sp);
		path.append(scope.getQueryName()).append(sp);
		path.append(scope.getBusinessName());
		return path.toString();
	}

	/**
	 * Same dotted form as the DCScope overload, taken from a DataSource's DS, query and BV names.
	 */
	protected String getEngineBVName(DataSource ds) {
		String sp = ".";
		StringBuilder path = new StringBuilder();
		path.append(ds.getDSName()).append(sp);
		path.append(ds.getQueryName()).append(sp);
		path.append(ds.getBVName());
		return path.toString();
	}

	/**
	 * The table must hold "OP" as an Integer. A missing OP gives a logged error result, and a
	 * scheduling failure gives another. A null engine result yields an empty success. Any other
	 * result goes through extractActionResult; VAEngineImpl is accepted there as an
	 * AbStructuredEngine.
	 */
	protected ActionResultImpl doAction0(Hashtable<?, ?> hashtable, VAEngineImpl ve) {
		Object opObj = hashtable.get("OP");
		if (opObj == null) {
			WRException e = new WRException(524293, "OP");
			Logger.logE(e);
			return new ActionResultImpl(e);
		}
		int op = ((Integer) opObj).intValue();
		ActionResultImpl actionResult = null;
		SRptSetActionResult srsar = null;
		try {
			srsar = ve.getJetEngine().doAction(op, hashtable);
		} catch (JRScheduleException e) {
			WRException re = new WRException(327682, e);
			Logger.logE(re);
			return new ActionResultImpl(re);
		}
		if (srsar == null) {
			if (Logger.T)
				Logger.logT("After StructureJetEngine.doAction::\n" + "\tSReportActionResult is null.");
			return new ActionResultImpl();
		}
		actionResult = extractActionResult(srsar, ve);
		return actionResult;
	}

	/**
	 * Same steps as the VAEngineImpl overload for any AbStructuredEngine. Java picks the more
	 * specific overload when a VAEngineImpl is passed.
	 */
	protected ActionResultImpl doAction0(Hashtable<?, ?> hashtable, AbStructuredEngine ve) {
		Object opObj = hashtable.get("OP");
		if (opObj == null) {
			WRException e = new WRException(524293, "OP");
			Logger.logE(e);
			return new ActionResultImpl(e);
		}
		int op = ((Integer) opObj).intValue();
		ActionResultImpl actionResult = null;
		SRptSetActionResult srsar = null;
		try {
			srsar = ve.getJetEngine().doAction(op, hashtable);
		} catch (JRScheduleException e) {
			WRException re = new WRException(327682, e);
			Logger.logE(re);
			return new ActionResultImpl(re);
		}
		if (srsar == null) {
			if (Logger.T)
				Logger.logT("After StructureJetEngine.doAction::\n" + "\tSReportActionResult is null.");
			return new ActionResultImpl();
		}
		actionResult = extractActionResult(srsar, ve);
		return actionResult;
	}

	/**
	 * The trace text in sb is built unconditionally but logged only when Logger.T is set. The
	 * report is always marked dirty at the end, even when no component result survives filtering.
	 */
	protected ActionResultImpl extractActionResult(SRptSetActionResult srsar, AbStructuredEngine ve) {
		ActionResultImpl actionResult = new ActionResultImpl();

		String info = this.getClass().getSimpleName();
		StringBuffer sb = new StringBuffer();
		sb.append(info).append("::After StructureJetEngine.doAction::\n" + "\tSReportActionResult = ");
		SReportActionResult[] srars = srsar.getReportResults();
		sb.append(StringUtil.toString(srars));

		WebReport webRpt = ve.getWebReport();
		// Every report result is filtered against this one current report, since filterResults
		// resolves component names through it.
		JetRptReport rptInst = webRpt.getJetRptSet().getCurReport();

		ResultSet result = new ResultSet();
		String compName = null;
		for (SReportActionResult srar : srars) {
			SComponentActionResult[] scars = srar.getComponentResults();
			sb.append("\n\tAfter filter action result, SComponentActionResult = ").append(StringUtil.toString(scars));
			List<SComponentActionResult> list = filterResults(rptInst, scars);
			for (int i = 0, length = list.size(); i < length; i++) {
				SComponentActionResult scar = list.get(i);
				int level = scar.getLevel();
				int op = scar.getOperation();
				compName = scar.getComponentName();

				ComponentActionResult cresult = new ComponentActionResult();
				result.addResult(cresult);
				// The stored level goes through mapLevel, but the switch below tests the raw
				// engine level.
				cresult.setLevel(mapLevel(level));
				cresult.setName(compName);

				switch (op) {
				case 1:
					cresult.setOp(1);
					cresult.setParent(scar.getParentComponentName());
					// The web report is synced before the parent's web object is fetched, so
					// setParentT sees the object after the insert.
					ReportSynTool.synInsertReportObject(webRpt, scar.getParentComponentName(), compName);
					cresult.setParentT(webRpt.nameToWebRptObject(scar.getParentComponentName()));
					break;
				case 2:
					cresult.setOp(3);
					cresult.setParent(scar.getParentComponentName());
					WebRptObject webrpt = webRpt.nameToWebRptObject(compName);
					// A removed JetRptParaReplaceElement is reported under its first child's
					// instance name. The lookup happens before synRemoveReportObject runs.
					if (webrpt.getObjectType().endsWith("JetRptParaReplaceElement")) {
						List<WebRptObject> children = webrpt.getChildren();
						if (children != null && children.size() > 0) {
							cresult.setName(children.get(0).getInstanceName());
						}
					}
					ReportSynTool.synRemoveReportObject(webRpt, scar.getParentComponentName(), compName);
					cresult.setParentT(webRpt.nameToWebRptObject(scar.getParentComponentName()));
					break;
				default:
					// With an operation other than 1 or 2, the level decides. Level 0 gives op 0,
					// level 7 leaves setOp uncalled, and any other level syncs an edit and reports
					// op 2 with the object's own web form.
					switch (level) {
					case 0:
						cresult.setOp(0);
						break;
					case 7:
						break;
					default:
						cresult.setOp(2);
						ReportSynTool.synEditReportObject(webRpt, compName);
						cresult.setSelfT(webRpt.nameToWebRptObject(compName));
						break;
					}
					break;
				}

				sb.append("\n\t\tchangeComponent = ").append(compName).append(" : ").append("op = ");
				// ACTIONNAMES is indexed by the web op. For level 7 this is whatever op
				// ComponentActionResult starts with.
				sb.append(op).append("[").append(ComponentActionResult.ACTIONNAMES()[cresult.getOp()]).append("]");
				sb.append(" : level = ").append(level);
				sb.append(": parent = ").append(scar.getParentComponentName());
			}
		}

		actionResult.setResultObject(result);
		// Report info is updated only after every component has been synced.
		ve.updateReportInfo();
		getCurrentStatus(ve);

		if (Logger.T)
			Logger.logT(sb.toString());
		return actionResult;
	}

	/**
	 * Reads nothing back. It only flags the web report's info as dirty.
	 */
	protected void getCurrentStatus(AbStructuredEngine ve) {
		WebReport rpt = ve.getWebReport();
		rpt.getReportInfo().setIsDirtyReport(true);
	}

	/**
	 * If any entry names a page panel or the report body, a single StructureCompRst for the whole
	 * report replaces all entries. Otherwise the entries that are not inserts come first, followed
	 * by the root inserts. For example, inserts A (parent P) and B (parent A) keep only A, because
	 * B's parent is itself being added. Names are compared case-insensitively.
	 */
	private List<SComponentActionResult> filterResults(JetRptReport report, SComponentActionResult[] scars) {
		List<SComponentActionResult> result = new ArrayList<SComponentActionResult>();

		SComponentActionResult scar;
		int op;
		JetObject jobj;
		for (int i = 0, size = scars.length; i < size; i++) {
			scar = scars[i];
			jobj = report.nameToObject(scar.getComponentName());
			// The first match returns at once, so later entries are never examined.
			if (jobj instanceof JetRptPagePanel) {
				result.add(new StructureCompRst(report.getInstName(), null, 3, 3, false, false, false));
				return result;
			}
			if (jobj instanceof JetRptReportBody) {
				result.add(new StructureCompRst(report.getInstName(), null, 3, 3, false, false, false));
				return result;
			}
		}

		List<SComponentActionResult> adds = new ArrayList<SComponentActionResult>();
		for (int i = 0, size = scars.length; i < size; i++) {
			op = scars[i].getOperation();
			if (DataKit.isDataLevel(scars[i].getLevel())) {

			}
			// Operation 1 marks an insert; these are held back for the root check below.
			if (op == 1) {
				adds.add(scars[i]);
			} else {
				result.add(scars[i]);
			}
		}

		// Keep only added components whose parent is not itself among the added ones
		List<SComponentActionResult> rootAdds = new ArrayList<SComponentActionResult>();
		SComponentActionResult add;
		String addCompName;
		boolean isRoot;
		for (int j = 0, size = adds.size(); j < size; j++) {
			add = adds.get(j);
			addCompName = add.getParentComponentName();
			isRoot = true;
			for (int i = 0; i < size; i++) {
				String otherName = adds.get(i).getComponentName();
				adds.get(i).getParentComponentName();
				if (addCompName.equalsIgnoreCase(otherName)) {
					isRoot = false;
					break;
				}
			}
			if (isRoot) {
				rootAdds.add(add);
			}
		}

		result.addAll(rootAdds);
		return result;
	}

	// Maps an engine component level to the web result level
	private int mapLevel(int level) {
		// For example, 1 maps to 3, 3 maps to 2, and 15, 63 and 127 all map to 0. Every other
		// level, including 7, gives -1.
		switch (level) {
		case 1:
			return 3;
		case 3:
			return 2;
		case 15:
		case 63:
		case 127:
			return 0;
		}
		return -1;
	}

	/**
	 * Resolves the current sheet's data container named by ve.getDcName(), then looks up the Atom
	 * for that container's data source, business name and the given category. It returns the
	 * atom's pattern only when the atom's SQL type equals sqlType. Otherwise, or when there is no
	 * resource map, it returns null.
	 */
	protected String getFormat(VAEngineImpl ve, int sqlType, String category) {
		ReportInfoImpl ri = ve.getReportInfo();
		String currentSheet = ri.getCurrentSheetName();
		DContainerInfo dci = ri.getSheetInfo(currentSheet).getDataContainerInfo(ve.getDcName());
		String ds = dci.getDataSourceName();
		String ba = dci.getBusinessName();

		String fmt = null;
		JNodeImpl.ResourceMap resources = ri.getResourceMap();
		if (resources != null) {
			Atom a = resources.get(ds, ba, category);
			if (a != null && a.getSqlType() == sqlType)
				fmt = a.getFormatPattern();
		}

		return fmt;
	}

}
