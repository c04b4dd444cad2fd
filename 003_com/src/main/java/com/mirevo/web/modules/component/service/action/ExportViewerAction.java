/*
 * Exports a dashboard viewer. It parses the viewer and export definitions from the request and
 * hands them, with any chart entries and the dashboard temp folder path, to the simple or
 * customized ViewerEngine held by the dashboard's LCSetEngineImpl, whose result is returned
 * unchanged.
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

import java.util.ArrayList;
import java.util.List;

public class ExportViewerAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter ap) {
        ActionResult ret = null;

        String productId = E.getProductID();
        LCSetEngineImpl lcSetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        // jrd_viewer and jrd_exporter may be JSONObjects or already-built beans; any other type,
        // including a JSON string, leaves the value null and leads to the exception below.
        Object _viewer = ap.getRequestParameter("jrd_viewer");
        DshViewerDef viewer = null;
        if(_viewer instanceof JSONObject){
            viewer = DshViewerDef.parse((JSONObject)_viewer);
        }else if(_viewer instanceof DshViewerDef){
            viewer = (DshViewerDef)_viewer;
        }

        Object _export = ap.getRequestParameter("jrd_exporter");
        ExportDef export = null;
        if(_export instanceof JSONObject){
            export = ExportDef.parse((JSONObject)_export);
        }else if(_export instanceof ExportDef){
            export = (ExportDef)_export;
        }
        if(viewer != null && export != null){
            int viewerType = viewer.getViewerType();
            HostDir tmpsubDir = (HostDir) proc.getFile("dashboard/"+productId+"/temp");
            String tmpsubDirPath = tmpsubDir.getRealFile().getAbsolutePath();
            // dcInfos stays null when the request has no jrd_dcInfos, rather than becoming an
            // empty list.
            List<ExportDCInfo> dcInfos = null;
            JSONArray _dcInfos = (JSONArray)ap.getRequestParameter("jrd_dcInfos");
            if(_dcInfos != null){
                dcInfos = new ArrayList<ExportDCInfo>();
                int size = _dcInfos.length();
                for(int i=0; i<size; i++){
                    dcInfos.add(ExportDCInfo.parse(_dcInfos.optJSONObject(i)));
                }
            }

            // viewer type 0 is the simple viewer
            if(viewerType == 0){
                // Every viewer type other than 0 goes to the customized viewer engine.
                ret = ((ViewerEngine)lcSetEngine.getSimpleViewerEngine()).export(viewer, export, dcInfos, tmpsubDirPath);
            }else{
                ret = ((ViewerEngine)lcSetEngine.getCustomizedViewerEngine()).export(viewer, export, dcInfos, tmpsubDirPath);
            }
        }else{
            // This WRException is thrown rather than returned inside an ActionResult.
            throw new WRException(524308, "jrd_viewer and jrd_exporter can not be null.");
        }

        return ret;
    }
}
