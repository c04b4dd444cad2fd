/*
 * Opens an existing visual analysis or creates a new one, and returns the ids under which it was
 * registered. Request parameters become resource, catalog and data source definitions. A WebReport
 * is then built either from a saved report resource (openReport) or as a new report over a data
 * source (createSourceReport), wrapped in a VAEngineImpl by createVAEngine, and laid out once.
 * When the request is deferred or has no data source, no report is built: the details are stored
 * on an in-memory placeholder named __invalid__ under jreport-va, tagged with an error code, and
 * that name is returned as vcid. createVAEngine needs the finished WebReport, because it reads the
 * report's first VCT object and its bound data set to set up the parameter, layout, cube and jet
 * engines in that order.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.designer.DataSource;
import com.mirevo.web.modules.designer.service.VACubeEngineImpl;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.modules.designer.service.VALayoutEnvInfoImpl;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Counter;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvFile;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JException;
import jet.ReportEnv;
import jet.report.JetRptReportBody;
import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.CreateVCTObjectBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class OpenVAAction extends AbstractAction {
	protected ActionResult _doAction(ActionParameter param) {
		ActionResultImpl res = null;
		// An expiry message stops the action before any parameter is read, and it is returned as
		// an error result rather than thrown.
		String msg = ReportEnv.checkExpired();
		if (msg != null) {
			WRException we = new WRException(262164, new JException(msg));
			res = new ActionResultImpl(we);
			return res;
		}
		Object resDefParam = param.getRequestParameter("jrd_vcres");
		Object catalogDefParam = param.getRequestParameter("jrd_catalog");
		Object delayParam = param.getRequestParameter("delay");
		// Only a Boolean value counts here; a missing value, a string such as "true" or any other
		// type leaves delay false.
		boolean delay = delayParam instanceof Boolean ? (Boolean) delayParam : false;
		ResourceDef resDef = null;
		ResourceDef catalogDef = null;
		DataSource dataSource = null;
		if (resDefParam != null) {
			try {
				// The resource may arrive as a JSON object, as JSON text or as a ready
				// ResourceDef. Any other type fails the cast with a ClassCastException.
				if (resDefParam instanceof JSONObject)
					resDef = ResourceDef.parse((JSONObject) resDefParam);
				else if (resDefParam instanceof String)
					resDef = ResourceDef.parse((String) resDefParam);
				else
					resDef = (ResourceDef) resDefParam;
			} catch (JSONException e) {
				// Malformed JSON is thrown as a WRException, unlike the expiry case above, which
				// returns an error result.
				throw new WRException(196610, e);
			}
		}
		if (catalogDefParam != null) {
			try {
				// The catalog accepts the same three forms as the report resource.
				if (catalogDefParam instanceof JSONObject)
					catalogDef = ResourceDef.parse((JSONObject) catalogDefParam);
				else if (catalogDefParam instanceof String)
					catalogDef = ResourceDef.parse((String) catalogDefParam);
				else
					catalogDef = (ResourceDef) catalogDefParam;
			} catch (JSONException e) {
				throw new WRException(196610, e);
			}

		}

		// Analyses are kept as files in this directory. createSourceReport also reads its
		// vaCounter attribute to number new analyses.
		VFile vaDir = proc.getFile("jreport-va");
		// This fresh unique id names the analysis file, goes into the result, and becomes both the
		// engine id and its report set id.
		String vcId = Tools.getUniqueID().toString();
		WebReport webRpt = null;
		if (resDef != null) {
			if (delay) {
				// cache the request arguments in a placeholder file
				KVMapDef defs = new KVMapDef();
				// Both placeholder branches use the same fixed name. The branches that build a
				// real report delete that name first.
				String vaId = "__invalid__";
				VFile subVAFile = new MemvFile(vaDir, vaId);
				// A placeholder gets order 0, while a real analysis gets the directory's file
				// count as its order below.
				subVAFile.setAttribute("__order__", Integer.valueOf(0));
				subVAFile.setAttribute("error", Integer.valueOf(786435));
				subVAFile.setAttribute("report", resDef);
				defs.put("vcid", vaId);
				res = new ActionResultImpl(defs);
				return res;
			}
			// A placeholder left by an earlier deferred or incomplete request is removed before
			// the real report is opened.
			vaDir.delete("__invalid__").destroy();
			webRpt = this.openReport(resDef, catalogDef, param, vcId);
		} else {
			Object dataSourceParam = param.getRequestParameter("jrd_datasource");
			// create connection params cache in virtual file
			if (dataSourceParam == null) {
				KVMapDef defs = new KVMapDef();
				String vaId = "__invalid__";
				VFile subVAFile = new MemvFile(vaDir, vaId);
				subVAFile.setAttribute("__order__", Integer.valueOf(0));
				subVAFile.setAttribute("error", Integer.valueOf(786434));
				if (catalogDef != null) {
					subVAFile.setAttribute("catalog", catalogDef);
				}
				Object catPathParam = param.getRequestParameter("jrd_catpath");
				if (catPathParam != null) {
					// jrd_catpath is only accepted as a String. It is cast and parsed as JSON
					// text, unlike the other definitions.
					subVAFile.setAttribute("catpath", ResourceDef.parse((String) catPathParam));
				}
				defs.put("vcid", vaId);
				res = new ActionResultImpl(defs);
				return res;
			}
			vaDir.delete("__invalid__").destroy();
			// The data source, like the resources above, may be JSON text, a JSON object or a
			// ready DataSource.
			if( dataSourceParam instanceof String )
				dataSource =  DataSource.parse(new JSONObject((String) dataSourceParam));
			else if( dataSourceParam instanceof JSONObject )
				dataSource =  DataSource.parse((JSONObject) dataSourceParam);
			else
				dataSource = (DataSource) dataSourceParam;
			
			webRpt = this.createSourceReport(catalogDef, dataSource, vcId);
		}

		// The analysis file gets a host-backed temp directory at the path that ResourceKit derives
		// from E.getPID() and vcId.
		VFile vcVFile = new MemvFile(vaDir, vcId);
		String vcTempPath = ResourceKit.getVCTempPath(E.getPID(), vcId);
		vcVFile.addFile(new HostDir(vaDir, "temp", new File(vcTempPath)));
		// The order value is the number of files listed under jreport-va at this moment.
		vcVFile.setAttribute("__order__", Integer.valueOf(vaDir.listFiles(null).size()));
		// collect request and session params
		Map sparams = new HashMap();
		sparams.putAll(param.getRequestParameters());
		sparams.putAll(param.getSessionParameters());
		// The extra parameters stay separate from sparams. createVAEngine uses them only when the
		// report has parameters and its cube is not already on the server.
		KVMapDef extraParams = ParameterEngineImpl.extractParams(param);
		VAEngineImpl ve = this.createVAEngine(vcId, webRpt, ctx, sparams, extraParams);
		ve.setJRIDs(E.getPID(), E.getAppID(), "va", vcId);

		VFile repSetDir = E.getRptsetDir();
		repSetDir.setAttribute("ve", ve);

		// The first layout is given the engine's data component name. createVAEngine set that name
		// from the first VCT object, and it stays null when the report has none.
		ve.preLayout(ve.getDcName(), null);
		KVMapDef defs = new KVMapDef();
		res = new ActionResultImpl(defs);
		// The result is tagged with the analysis id and the current sheet name, so the caller can
		// address the new analysis.
		res.setJRIDs("va", vcId, webRpt.getCurrentReportSheet());
		return res;
	}

	/**
	 * Builds the WebReport for a saved resource. A report info is created for the current user
	 * from the resource and catalog definitions and marked not dirty, then the analysis id,
	 * current sheet and catalog id are registered through E.setJRIDs. With Logger.T on, a begin
	 * line and an after line with the elapsed milliseconds are logged under openVA.
	 */
	private WebReport openReport(ResourceDef resDef, ResourceDef catalogDef, ActionParameter param, String vcId) {
		long st = 0L;
		if (Logger.T) {
			st = System.currentTimeMillis();
			StringBuilder buf = new StringBuilder();
			buf.append("B-*-");
			buf.append("openVA").append(" pid=").append(E.getPID());
			Logger.logT(buf.toString());
		}

		ReportInfoImpl ri = ResourceKit.createReportInfo(E.getUserInfo(), resDef, catalogDef);
		ri.setIsDirtyReport(false);
		WebReport webRpt = ResourceKit.createWebReport(ri);

		String rptName = webRpt.getCurrentReportSheet();
		CatalogKey catID = webRpt.getCatalogID();
		E.setJRIDs("va", vcId, rptName, catID);

		if (Logger.T) {
			long ct = System.currentTimeMillis() - st;
			StringBuilder buf = new StringBuilder();
			buf.append("A-*-");
			buf.append("openVA").append(" pid=").append(E.getPID());
			buf.append(" cost=").append(ct);
			Logger.logT(buf.toString());
		}
		return webRpt;
	}

	/**
	 * Creates a new report for a data source and places one VCT object bound to a new data set on
	 * its current sheet. With Logger.T on, the work is timed under createVA, just as openReport
	 * does.
	 */
	private WebReport createSourceReport(ResourceDef catDef, DataSource datasource, String vcId) {
		long st = 0L;
		if (Logger.T) {
			st = System.currentTimeMillis();
			StringBuilder buf = new StringBuilder();
			buf.append("B-*-");
			buf.append("createVA").append(" pid=").append(E.getPID());
			Logger.logT(buf.toString());
		}

		VFile vaFile = proc.getFile("jreport-va");
		Counter vaCounter = (Counter) vaFile.getAttribute("vaCounter");
		String nlsB = this.ctx.getNLSProvider(this.locale).getNLSValue("dsh_new_menu_new_analysis");
		// The name is a localized prefix plus the counter value. For example, a prefix of
		// "Analysis" and an addRef value of 3 give Analysis3, and the resource becomes
		// Analysis3.va with a single sheet named report.
		String repName = nlsB.concat(vaCounter.addRef().toString());
		ResourceDef resDef = new ResourceDef(repName.concat(".").concat("va"), 0, false, 0);
		resDef.addSheet("report");
		// Without an explicit catalog, the data source's own catalog is used.
		if (catDef == null) {
			catDef = datasource.getCatalog();
		}
		ReportInfoImpl ri = ResourceKit.createReportInfo(E.getUserInfo(), resDef, catDef);
		WebReport webRpt = ResourceKit.createWebReport(ri);

		String rptName = webRpt.getCurrentReportSheet();
		CatalogKey catID = webRpt.getCatalogID();
		E.setJRIDs("va", vcId, rptName, catID);

		JetRptReportSet rs = webRpt.getJetRptSet();
		JetRptReport rpt = (JetRptReport) rs.nameToObject(webRpt.getCurrentReportSheet());
		JetRptReportBody rb = rpt.getRptBody();
		JetUUniverse catalog = webRpt.getCatalog();
		CatalogKey catkey = webRpt.getCatalogID();
		String catalogId = ((CatalogKeyImpl) catkey).getID().toString();
		VFile catalogDir = E.getCatalogDir(catalogId);
		// The loaded catalog is cached on the catalog directory that is keyed by the catalog's id.
		catalogDir.setAttribute("catalog", webRpt.getCatalog());

		// The data set is described by the catalog file, the names from getDSName, getQueryName
		// and getBVName, and a fixed last entry of 2.
		String[] dsActionInfo = new String[5];
		dsActionInfo[0] = catalog.getFullFileName();
		dsActionInfo[1] = datasource.getDSName();
		dsActionInfo[2] = datasource.getQueryName();
		dsActionInfo[3] = datasource.getBVName();
		dsActionInfo[4] = String.valueOf(2);

		CreateVCTObjectBuilder builder = new CreateVCTObjectBuilder();

		List vctObjs = builder.build().doAction();

		// Only the first object returned by the builder is used.
		JetRptVCTObject vctObj = (JetRptVCTObject)vctObjs.get(0);

		Vector newobj = new Vector();
		newobj.add(vctObj);
		// The VCT object is inserted into the report body first. The data set is then created and
		// added to the report set, and only after that bound to the object, so the binding points
		// at a data set already in the set.
		InsertOtherObjectActionBuilder b3 = new InsertOtherObjectActionBuilder(catalog, rpt, rb, newobj, 1, 0, 0, false, false, false);
		b3.build().doAction();
		CreateDataSetActionBuilder b4 = new CreateDataSetActionBuilder(1, dsActionInfo);
		List dsObjs = b4.build().doAction();

		JetRptDataSet ds = (JetRptDataSet)dsObjs.get(0);
		AddDataSetActionBuilder b5 = new AddDataSetActionBuilder(rs, ds);
		b5.build().doAction();

		vctObj.setBindedDataSet(false, ds);

		// Re-parsing comes after all the direct edits, so the WebReport takes in the new object
		// and data set.
		webRpt.parseJetRptReportSet();

		if (Logger.T) {
			long ct = System.currentTimeMillis() - st;
			StringBuilder buf = new StringBuilder();
			buf.append("A-*-");
			buf.append("createVA").append(" pid=").append(E.getPID());
			buf.append(" cost=").append(ct);
			Logger.logT(buf.toString());
		}

		return webRpt;
	}

	/**
	 * Create VAEngine using Map sparams as session parameters
	 */
	protected VAEngineImpl createVAEngine(String vcId, WebReport webRpt, ServiceContext ctx, Map sparams, KVMapDef extraParams) {
		// st marks the start of the whole setup, while ct is reused for each stage, first as its
		// start time and then as its elapsed time.
		long st = 0L;
		long ct = 0L;
		if (Logger.T) {
			ct = st = System.currentTimeMillis();
			StringBuilder buf = new StringBuilder();
			buf.append("B-*-");
			buf.append("initVAEngine").append(" pid=").append(E.getPID());
			Logger.logT(buf.toString());
		}
		VAEngineImpl ret = null;
		try {
			// The engine gets vcId both as its id and as its report set id, plus a new unique
			// session id.
			ret = new VAEngineImpl(vcId, webRpt, ctx);

			NLSEngineImpl nlsEngine = new NLSEngineImpl();
			ret.setNLSEngine(nlsEngine);
			
			ret.setSessionId(Tools.getUniqueID().toString());
			ret.setRptSetId(vcId);
			ret.setUserInfo(E.getUserInfo());
					
			ReportInfoImpl reportInfo = webRpt.getReportInfo();
			// The NLS engine takes its path from the report's catalog resource, so the report info
			// must carry a catalog definition.
			nlsEngine.setCatPath(reportInfo.getCatalogResourceDef().getRealPath());
			nlsEngine.setWebReport(webRpt);
			webRpt.setOpenSheets(reportInfo.getAllSheetsName());
			ret.buildEngineEnv(reportInfo, sparams);

			DataSet dataSet = null;

			JetRptReport jetRpt = webRpt.getJetRptSet().getCurReport();
			List vctObjList = (List)new ArrayList();
			// Every VCT object under the current report is collected, but only the first one
			// supplies the data set and the data component name. With none, all four names stay
			// null and no cube engine is built.
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(jetRpt, JetRptVCTObject.class, vctObjList);
			String dsName = null;
			String queryName = null;
			String bvName = null;
			String dcName = null;
			if (vctObjList.size() > 0) {
				JetRptVCTObject vctObj = (JetRptVCTObject)vctObjList.get(0);
				dataSet = vctObj.getBindedDataSet();
				dsName = dataSet.getDataSourceName();
				queryName = dataSet.getQueryName();
				bvName = dataSet.getBlName();
				dcName = vctObj.getInstName();
			}

			if (Logger.T) {
				ct = System.currentTimeMillis() - ct;
				StringBuilder buf = new StringBuilder();
				buf.append("A-*-");
				buf.append("initVAlayoutEngine").append(" pid=").append(E.getPID());
				buf.append(" dsName=").append(dsName).append(" queryname=").append(queryName).append(" bvName=").append(bvName).append(" dcName=")
						.append(dcName);
				buf.append(" cost=").append(ct);
				Logger.logT(buf.toString());
			}
			// The parameter engine is set up from the same names, which may all be null.
			ret.initParameterEngine(dsName, queryName, bvName);
			ParameterEngine pe = ret.getParameterEngine();

			// apply dynamic style
			String style = (String)sparams.get("style");
			// A style value from the request or session parameters is applied to the current
			// report before the layout engine is built.
			if(style != null) {
				ObjectLogicFactory.getViewLogic().applyDynamicStyle(webRpt.getJetRptSet().getCurReport(), style, false);
			}			
			
			if (Logger.T) {
				ct = System.currentTimeMillis();
			}
			// init layout engine
			VALayoutEnvInfoImpl layoutEnvInfo = new VALayoutEnvInfoImpl(webRpt.getCatalog(), dsName, queryName, bvName, ret.getLocale(), ret.getTimeZone());
			layoutEnvInfo.setNLS(ret.getNLSParam());
			// The data component name is stored now, because OpenVAAction passes it to preLayout
			// once the engine exists.
			ret.setDcName(dcName);

			ret.initVALayoutEngine(layoutEnvInfo);
			if (Logger.T) {
				ct = System.currentTimeMillis() - ct;
				StringBuilder buf = new StringBuilder();
				buf.append("A-*-");
				buf.append("initVAlayoutEngine").append(" pid=").append(E.getPID());
				buf.append(" cost=").append(ct);
				Logger.logT(buf.toString());
			}
			if (Logger.T) {
				ct = System.currentTimeMillis();
			}
			// init cube engine
			if (dataSet != null) {
				ret.initVACubeEngine(dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(), new HashMap());

				VACubeEngineImpl ce = ret.getCubeEngine();
				// The timestamp given to initParameters is just the current time.
				long time = System.currentTimeMillis();
				Timestamp expiredTime = new Timestamp(time);
				Map userInput = ce.getParameterValues();
				Map paramUserInputLocale = ce.getParamUserInputLocale();
				// Parameters are set up only when the report has some. Values saved with a cube
				// already on the server are used first; otherwise the extra request parameters are
				// used, and the resulting choices are written back into the cube's input maps.
				if (pe.hasParameters()) {
					if (ce.cubeExistedInServer()) {
						// restore parameters from cube
						KVMapDef params = new KVMapDef();
						params.putAll(userInput);
						try {
							pe.initParameters(params, expiredTime);
						} catch (WRException e) {
							Logger.logE(e);
							throw e;
						}
					} else {
						try {
							pe.initParameters(extraParams, expiredTime);
						} catch (WRException e1) {
							Logger.logE(e1);
							throw e1;
						}

						String sheetName = webRpt.getCurrentReportSheet();

						for (ReportParameter param : (Collection<ReportParameter>) pe.getReportParameters(sheetName)) {
							String name = param.getName();
							paramUserInputLocale.put(name, param.getUserInputLocale());
							// An all-selected parameter is stored as one marker string made from
							// character code 7 instead of its values. A parameter with no current
							// inputs leaves its entry unchanged.
							if (param.isAllSelected()) {
								userInput.put(name, new String[] { String.valueOf((char) 7) });
							} else {
								List userInputs = param.getCurrentUserInputs();
								if (userInputs != null) {
									userInput.put(name, (String[]) userInputs.toArray(new String[userInputs.size()]));
								}
							}
						}
					}
				}
				// The cube cache is built only after the input maps have been filled.
				ce.buildCubeCache();
				if (Logger.T) {
					ct = System.currentTimeMillis() - ct;
					StringBuilder buf = new StringBuilder();
					buf.append("A-*-");
					buf.append("initVACubeEngine").append(" pid=").append(E.getPID());
					buf.append(" cost=").append(ct);
					Logger.logT(buf.toString());
				}
			}

			if (Logger.T) {
				ct = System.currentTimeMillis();
			}
			// init jet engine
			ret.initJetEngine();
			if (Logger.T) {
				ct = System.currentTimeMillis() - ct;
				StringBuilder buf = new StringBuilder();
				buf.append("A-*-");
				buf.append("initJetEngine").append(" pid=").append(E.getPID());
				buf.append(" cost=").append(ct);
				Logger.logT(buf.toString());
			}
			// The NLS setting, the report set and the report info are synced back to the WebReport
			// after every engine exists.
			webRpt.setNLS(ret.getNLSParam());
			webRpt.syncWebRptSet();
			webRpt.updateReportInfo(ret, false);

			if (Logger.T) {
				ct = System.currentTimeMillis() - st;
				StringBuilder buf = new StringBuilder();
				buf.append("A-*-");
				buf.append("initVAEngine").append(" pid=").append(E.getPID());
				buf.append(" cost=").append(ct);
				Logger.logT(buf.toString());
			}

		} catch (Exception e) {
			// On any failure the partly built engine is destroyed. A WRException is rethrown as it
			// is, and any other exception is wrapped with the generic error code.
			if (ret != null) {
				ret.destroy();
			}
			throw e instanceof WRException ? (WRException) e : new WRException(16711681, e);
		}

		return ret;

	}

}
