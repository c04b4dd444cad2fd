/*
 * Checks whether a document tag's formulas reference bound data from a catalog, and reports a
 * problem as an error result instead of throwing. When jrd_objdef is given, the tag it describes
 * is loaded for the user and validated against the current catalog and the user's resource store.
 * Without it, the current report's own document tag is checked. An empty ActionResultImpl means no
 * problem was found.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DocumentTagKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class CheckDocTagAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter para) throws WRException {
        WebReport repository = getStructuredEngine().getWebReport();
        JetRptReport curReport = repository.getJetRptSet().getCurReport();
        String userID = E.getUserInfo().getUserID();
        // 获取doc tag信息
        Object docTagJson = para.getAllParameters().get("jrd_objdef");
        // The store is resolved up front because both branches need it.
        ResourceStore diskStore = ResourceKit.getResourceStoreByUser(userID);

        if (docTagJson != null) {
            // 检查doctag中的资源是否有效
            DoctagDef docTagDef;

            // The parameter may arrive as raw JSON text or as an already parsed DoctagDef.
            if (docTagJson instanceof String) {
                try {
                    docTagDef = DoctagDef.parse((String) docTagJson);
                } catch (JSONException e) {
                    // Malformed JSON is logged and returned as an error result, so the caller
                    // still gets a normal response.
                    WRException wrException = new WRException(196610, e);
                    Logger.logE(wrException);
                    return new ActionResultImpl(wrException);
                }
            } else {
                docTagDef = (DoctagDef) docTagJson;
            }

            JetRptReportSet jrs = ResourceKit.getDocumentTag(Tools.parseID(docTagDef.getId()), docTagDef.getRealPath(), userID).getJetRptReportSet();
            // Only whether the return value is null matters here; its content is never read.
            Object sb = DocumentTagKit.checkDocumentTagValidate(jrs, null, repository.getCatalog(), diskStore);
            if (sb != null) {
                String noticeMessage = "The report in current catalog cannot run correctly as the web report template uses formulas referencing bound data. Click Yes to remove error information and continue creating the report or click No to stop creating the report.";
                WRException e = new WRException(524319, noticeMessage);
                return new ActionResultImpl(e);
            }
        } else if (DocumentTagKit.isCatalogResourceInDocumentTag(curReport, diskStore)) {
            // 当前报表的doc tag引用了catalog中的资源
            WRException e = new WRException(524318, "Web report template uses formulas that reference bound data.");
            return new ActionResultImpl(e);
        }
        return new ActionResultImpl();
    }
}
