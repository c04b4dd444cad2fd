/*
 * Creates a new web report from request JSON. It parses the catalog definition and the optional
 * report definition, then builds report info, an NLS engine, a WebReport and a WizardEngine that
 * refer to one another. It registers the new report set in the relation table and stores the
 * wizard engine on the report set directory under "engine", the key CloseRptsetsAction reads. The
 * result carries the report info and the new IDs.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.WizardEngine;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.concurrent.Task;
import com.mirevo.web.util.concurrent.TaskContext;
import com.mirevo.web.util.concurrent.TaskListener;
import com.mirevo.web.util.json.JSONException;

import java.util.Properties;

import jet.server.crd.ApplyCubeListenerImpl;

public final class CreateReportAction extends AbstractAction0 implements Task {

    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        JMap paramMap = param.getAllParameters();
        // jrd_userinfo must be present, because userInfo is dereferenced without a check.
        UserInfo userInfo = (UserInfo) param.getRequestParameter("jrd_userinfo");
        String catalogDefJson = (String)param.getRequestParameter("jrd_catalog");
        ResourceDef catalogDef;

        try {
            // If the catalog string is not valid JSON, the whole action fails with code 196610 and
            // the raw text in the message.
            catalogDef = ResourceDef.parse(catalogDefJson);
        } catch (JSONException e) {
            throw new WRException(196610, e, "Can not parse JSON \r\n" + catalogDefJson);
        }

        String reportDefJson = (String)param.getRequestParameter("jrd_report");
        ResourceDef reportDef;

        if (reportDefJson != null) {
            try {
                reportDef = ResourceDef.parse(reportDefJson);
            } catch (JSONException e) {
                throw new WRException(196610, e, "Can not parse JSON \r\n" + reportDefJson);
            }
        } else {
            // When jrd_report is absent, a default definition named WebReport with a single sheet
            // "report" is used.
            reportDef = new ResourceDef("WebReport", -1, false, 0);
            reportDef.addSheet("report");
        }

        userInfo.setProperty("jrs.catalog", catalogDef.getFullPath());

        String rptsetID = Tools.getUniqueID().toString();
        ReportInfoImpl reportInfo = ResourceKit.createReportInfo(userInfo, reportDef, catalogDef);
        // The object ID joins three IDs with slashes, so A, P and 42 give "A/P/42". It reads
        // E.getProductID() before E.setJRIDs is called below.
        String objectID = E.getAppID() + "/" + E.getProductID() + "/" + rptsetID;
        NLSEngineImpl nlsEngine1 = NLSKit.getNLSEngine(userInfo, proc, objectID, null, reportInfo.getCatalogResourceDef().getRealPath());
        WebReport webReport = ResourceKit.createWebReport(reportInfo);
        WizardEngine wizardEngine = new WizardEngine(webReport);

        wizardEngine.setUserInfo(userInfo);

        wizardEngine.buildEngineEnv(reportInfo, paramMap);
        wizardEngine.setNLSEngine(nlsEngine1);

        // The wizard holds the NLS engine, and the NLS engine holds the WebReport.
        nlsEngine1.setWebReport(webReport);
        webReport.setNLS(NLSKit.getNLSApplyParam());
        wizardEngine.setApplyCubeListener(ApplyCubeListenerImpl.newInstance(webReport.getCatalogRKey(),
                webReport.getReportInfo().getReportName(), 1, null, userInfo.getUserID()));

        RelationTable rt = webReport.getRelationTable();
        Properties props = new Properties();

        props.put("relation", "main");
        props.put("rptsetName", webReport.getReportInfo().getReportName());
        props.put("reportName", webReport.getReportInfo().getCurrentSheetName());
        // The new report set is registered with no parent, with relation=main and the report set
        // and current sheet names. CloseRptsetsAction deletes it by the same parsed ID.
        rt.addRelation(null, Tools.parseID(rptsetID), props);

        String parameter$ = (String)param.getRequestParameter("jrd_param$");

        if (parameter$ != null) {
            try {
                // A jrd_param$ that fails to parse is dropped silently, and the report is still
                // created.
                KVMapDef parameterKVMapDef = KVMapDef.parse(parameter$);

                reportInfo.putAttachedObject("jrd_param$", parameterKVMapDef);
            } catch (JSONException e) {
                // ignore
            }
        }

        String reportID = webReport.getCurrentReportSheet();
        // The product ID is fixed to webreport, and the report ID is the current sheet of the new
        // WebReport.
        String productID = "webreport";
        CatalogKey catalogKey = webReport.getCatalogID();

        E.setJRIDs(productID, rptsetID, reportID, catalogKey);
        wizardEngine.setJRIDs(E.getPID(),  E.getAppID() , productID, rptsetID);
        E.getRptsetDir().setAttribute("engine", wizardEngine);

        ActionResultImpl result = new ActionResultImpl(reportInfo);

        result.setJRIDs(productID, rptsetID, reportID);
        return result;
    }

    public void setTaskListener(TaskListener taskListener) {

    }

    public void setTaskContext(TaskContext taskContext) {

    }

    public void execute() {

    }

    public ID getID() {
        return null;
    }
}
