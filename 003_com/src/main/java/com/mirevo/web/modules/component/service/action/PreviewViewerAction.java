/*
 * Previews a dashboard viewer page. It reads the viewer and exporter definitions, the page number
 * and optional data-component infos from the request. It then passes them with the product temp
 * path to the simple or customized viewer engine held by the set engine on the product dir.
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

import java.util.ArrayList;
import java.util.List;

public class PreviewViewerAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter param) {
        Object viewerJSON = null;
        LCSetEngineImpl lcse = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        String pid = E.getProductID();
        viewerJSON = param.getRequestParameter("jrd_viewer");
        DshViewerDef viewerDef = null;
        // The viewer may be a JSONObject or a ready DshViewerDef. Any other type leaves it null.
        if (viewerJSON instanceof JSONObject) {
            JSONObject jso = (JSONObject) viewerJSON;
            viewerDef = DshViewerDef.parse(jso);
        } else if (viewerJSON instanceof DshViewerDef) {
            viewerDef = (DshViewerDef) viewerJSON;
        }
        Object exporterJSON = param.getRequestParameter("jrd_exporter");
        ExportDef exporterDef = null;
        if (exporterJSON instanceof JSONObject) {
            JSONObject jso = (JSONObject) exporterJSON;
            exporterDef = ExportDef.parse(jso);
        } else if (exporterJSON instanceof ExportDef) {
            exporterDef = (ExportDef) exporterJSON;
        }
        // A missing viewer or exporter is thrown, not returned as an error result.
        if (viewerDef == null || exporterDef == null) {
            WRException wre = new WRException(524308, "jrd_viewer and jrd_exporter can not be null.");
            throw wre;
        }
        // jrd_page must be an Integer; a missing page fails on unboxing.
        int valueInt = (Integer) param.getRequestParameter("jrd_page");
        int viewerType = viewerDef.getViewerType();
        String keyTemp = E.getProductTemp().getAbsolutePath();
        List ahItems = null;
        JSONArray dcInfos = (JSONArray) param.getRequestParameter("jrd_dcInfos");
        // Without jrd_dcInfos, the item list stays null. Otherwise each array entry is parsed into
        // one ExportDCInfo, in array order.
        if (dcInfos != null) {
            ahItems = new ArrayList();
            int length = dcInfos.length();
            for (int i = 0; i < length; ++i) {
                JSONObject dcinfo = dcInfos.optJSONObject(i);
                ExportDCInfo info = ExportDCInfo.parse(dcinfo);
                ahItems.add(info);
            }
        }
        // Viewer type 0 uses the simple viewer engine; every other type uses the customized one.
        if (viewerType == 0) {
            return ((ViewerEngine) lcse.getSimpleViewerEngine()).preview(viewerDef, exporterDef, ahItems, valueInt, keyTemp);
        }

        return ((ViewerEngine) lcse.getCustomizedViewerEngine()).preview(viewerDef, exporterDef, ahItems, valueInt, keyTemp);
    }
}
