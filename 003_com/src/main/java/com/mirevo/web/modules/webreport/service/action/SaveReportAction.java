/*
 * Saves the engine's current report through ResourceKit. The save-as definition comes from the
 * "jrd_saveas" request parameter, or, when that is absent, one is built to overwrite the report at
 * its current path. Before saving, the code decides whether filter and sort state go into the
 * file. Wizard engines never keep them. Other engines clear undo/redo, write browse info according
 * to the savefilter/savesort flags and refresh report info. After a successful save the report is
 * marked clean and not new, the task auditor and any cube listener are updated, and JSON or save
 * errors are logged and returned as failed results rather than thrown.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.api.crd.ApplyCubeListener;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.WizardEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.server.api.http.HttpUtil;
import jet.server.api.profiling.TaskAuditor;

/**
 * Save current working report.
 */
public class SaveReportAction extends AbstractAction0 {

    public ActionResultImpl _doAction(ActionParameter params) {
        AbStructuredEngine engine = getStructuredEngine();
        SaveAsDef def = null;

        params.getAllParameters();

        // jrd_saveas may arrive as a JSON object, a JSON string or a ready SaveAsDef; any other
        // type reaches the plain cast in the last branch.
        Object saveAs = params.getRequestParameter("jrd_saveas");
        WebReport webReport = engine.getWebReport();
        ReportInfoImpl reportInfo = webReport.getReportInfo();
        try {
        	 if (saveAs != null) {
                 if (saveAs instanceof JSONObject) {
                     def = SaveAsDef.parse((JSONObject) saveAs);
                 }
                 else if (saveAs instanceof String) {
                     def = SaveAsDef.parse((String) saveAs);
                 }
                 else {
                     def = (SaveAsDef) saveAs;
                 }
             }
             else {
                 // Without jrd_saveas the report is saved in place: FileUtil splits the stored
                 // report name into folder and file name, overwriting is allowed, and link, filter
                 // and sort are all kept.
                 def = new SaveAsDef();
                 String rptFullPath = reportInfo.getReportName();
                 def.setTargetFolder(FileUtil.getFilePath(rptFullPath));
                 def.setName(FileUtil.getFileName(rptFullPath));
                 JSONObject attObj = new JSONObject();
                 attObj.put("link", true);
                 attObj.put("savefilter", true);
                 attObj.put("savesort", true);
                 def.setAttachedObject(attObj);
                 def.setWriteOver(true);
                 def.setStatus(1);

            }
        } catch (JSONException e){
        	WRException wre = new WRException(196610, e);
			Logger.logE(wre);
			return new ActionResultImpl(wre);
		}
		
		// keep filter/sort
		try {
			// A definition parsed from the request may carry no attached object; one is created so
			// the flag reads and writes below never see null.
			JSONObject attachedObject = def.getAttachedObject();
			if (attachedObject == null) {
				attachedObject = new JSONObject();
				def.setAttachedObject(attachedObject);
			}

			// Wizard engines force both flags false and skip the browse-info step, so nothing of
			// filter or sort is saved for them.
			if (engine instanceof WizardEngine) {
				attachedObject.put("savefilter", false);
				attachedObject.put("savesort", false);
			} else {
				StructureJetEngine structureJetEngine = engine.getJetEngine();
				structureJetEngine.clearUndoRedoStack();

				// Missing flags default to true, so a save-as request that omits them still keeps
				// filter and sort.
				boolean saveFilter = attachedObject
						.optBoolean("savefilter", true);
				boolean saveSort = attachedObject
						.optBoolean("savesort", true);
				structureJetEngine.saveBrowseInfo(saveFilter, saveSort, true);

				engine.updateReportInfo();
			}

			// Save report
			String uid = reportInfo.getOwner().getUserID();
			// The report owner's user ID is used for the save; a WRException here returns a failed
			// result before the dirty and new flags are cleared.
			ResourceKit.saveAsReport(uid, def, webReport);
		} catch(WRException wre) {
			Logger.logE(wre);
			return new ActionResultImpl(wre);
		}
		// Only reached when the save succeeded.
		reportInfo.setIsDirtyReport(false);
		reportInfo.setIsNewReport(false);

		// reset audit info
		if (engine.getAuditorTaskID() != null) {
			// Both paths are read after the save, so the auditor gets the catalog and report paths
			// that reportInfo holds now.
			String oldCatName = reportInfo.getCatalogResourceDef().getPath();
			String oldRptName = reportInfo.getReportsResourceDef().getPath();
			TaskAuditor taskAuditor = HttpUtil.getHttpRptServer()
					.getTaskAuditor();
			taskAuditor.setTaskReport(engine.getAuditorTaskID(), oldRptName);
			taskAuditor.setTaskCatalog(engine.getAuditorTaskID(), oldCatName);
		}
		
		ApplyCubeListener cubeListener = engine.getApplyCubeListener();
		if (cubeListener != null) {
			// The listener gets the report path as it stands after the save.
			cubeListener.afterRename(reportInfo.getReportsResourceDef().getPath());
		}

        return new ActionResultImpl(reportInfo);
    }
}
