/*
 * Returns a component's definition for the designer. When no engine exists for jrd_vcid, it
 * returns a status map built from the attributes of that id's data-set directory instead.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.vfs.VFile;

public class GetComponentAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter ap) {
        String componentName = (String) ap.getRequestParameter("jrd_comp");
        String vcid = (String) ap.getRequestParameter("jrd_vcid");
        VAEngineImpl vaEngine = super.getVAEngine(vcid);
        // Fetched before the engine check, but used only when the engine is missing.
        VFile dataSetD = super.getDsDir().getFile(vcid);
        // Only attributes that are set go into the map. catpath is added only when catalog is
        // absent, so at most one of the two appears.
        if (vaEngine == null) {
            KVMapDef result = new KVMapDef();
            Object error = dataSetD.getAttribute("error");
            if (error != null)
                result.put("error", error);
            Object catalog = dataSetD.getAttribute("catalog");
            if (catalog != null)
            {
                result.put("catalog", catalog);
            }
            else
            {
                Object catpath = dataSetD.getAttribute("catpath");
                if (catpath != null)
                {
                    result.put("catpath", catpath);
                }
            }
            Object report = dataSetD.getAttribute("report");
            if (report != null)
                result.put("report", report);
            return new ActionResultImpl(result);
        }
        String reportName = (String) ap.getRequestParameter("jrd_subrpt");
        // With an engine, the component is looked up by subreport name and component name, and the
        // result is tagged with the va kind through setJRIDs.
        WebRptObject componentInfo = vaEngine.getComponent(reportName, componentName);
        ActionResultImpl aRs = new ActionResultImpl();
        aRs.setResultObject(componentInfo);
        aRs.setJRIDs("va", E.getRptsetID(), E.getReportID());
        return aRs;
    }
}
