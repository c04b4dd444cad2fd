/*
 * Prints a dashboard viewer by collecting three things from the request: the viewer definition,
 * the export definition and any data container infos. It then delegates to the simple or
 * customized viewer engine held by the product directory's lcse attribute. Definitions may arrive
 * as JSON objects, which are parsed, or as finished beans, which are used as they are. The engine
 * also receives the absolute path of the product's dashboard temp folder.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshViewerDef;
import com.mirevo.web.beans.ExportDCInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.viewer.ViewerEngine;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrintViewerAction extends AbstractAction {

    /**
     * {@inheritDoc}
     * 
     * @param param
     *            the request ActionParameter
     * @return the result ActionResult
     */
    @Override
    protected ActionResult _doAction(ActionParameter param) {
        LCSetEngineImpl lcSetEngine = null;
        String pid = E.getProductID();
        VFile productDir = E.getProductDir();
        // The set engine is taken from the product directory's lcse attribute and supplies both
        // viewer engines used at the end.
        lcSetEngine = (LCSetEngineImpl) productDir.getAttribute("lcse");
        Object objViewerDef = param.getRequestParameter("jrd_viewer");
        DshViewerDef viewerDef = null;
        if (objViewerDef instanceof JSONObject) {
            viewerDef = DshViewerDef.parse((JSONObject) objViewerDef);
        } else if (objViewerDef instanceof DshViewerDef) {
            viewerDef = (DshViewerDef) objViewerDef;
        }
        
        Object objExpDef = param.getRequestParameter("jrd_exporter");
        ExportDef expDef = null;
        if (objExpDef instanceof JSONObject) {
            expDef = ExportDef.parse((JSONObject) objExpDef);
        } else if (objExpDef instanceof ExportDef) {
            expDef = (ExportDef) objExpDef;
        }
        
        // Any other parameter type, including null, leaves the definition null and ends the action
        // with an exception instead of a result.
        if (viewerDef == null || expDef == null) {
            throw new WRException(524308,
                                  "jrd_viewer and jrd_exporter can not be null.");
        }
        
        int viewerType = viewerDef.getViewerType();
        // The temp folder is dashboard/<product id>/temp, resolved to a real file so the viewer
        // engine gets an absolute file-system path.
        HostDir workspace = (HostDir) proc.getFile("dashboard/" + pid + "/temp");
        File jetTemp = workspace.getRealFile();
        String tempDir = jetTemp.getAbsolutePath();
        
        JSONArray dcInfosJSON = (JSONArray)param.getRequestParameter("jrd_dcInfos");
        
        List<ExportDCInfo> dcInfos = null;
        // When jrd_dcInfos is absent the engine receives null rather than a list; an array that is
        // present but empty yields an empty list.
        if (dcInfosJSON != null) {
            dcInfos = new ArrayList<ExportDCInfo>();
            int len = dcInfosJSON.length();
            JSONObject dcInfoJSON;
            for (int i = 0; i < len; i++) {
                dcInfoJSON = dcInfosJSON.optJSONObject(i);
                dcInfos.add(ExportDCInfo.parse(dcInfoJSON));
            }
        }
        
        // viewer type 0 is the simple viewer
        if (viewerType == 0) {
            // Type 0 selects the simple viewer engine; any other value, including negative ones,
            // goes to the customized engine.
            return ((ViewerEngine) lcSetEngine.getSimpleViewerEngine())
                    .print(viewerDef, expDef, dcInfos, tempDir);
        } else {
            return ((ViewerEngine) lcSetEngine.getCustomizedViewerEngine())
                    .print(viewerDef, expDef, dcInfos, tempDir);
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     * @return false
     */
    @Override
    public boolean isRestricted() {
        return false;
    }
}
