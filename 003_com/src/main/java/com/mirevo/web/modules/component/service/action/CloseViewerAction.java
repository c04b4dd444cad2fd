/*
 * Clears a viewer engine when a dashboard viewer is closed. The jrd_viewer request parameter may
 * arrive as a JSONObject, which is parsed, or as a DshViewerDef. Any other value, including none,
 * throws WRException 524308.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshViewerDef;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.viewer.ViewerEngine;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

public class CloseViewerAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter param) {
        VFile product = E.getProductDir();
        LCSetEngineImpl lcse = (LCSetEngineImpl) product.getAttribute("lcse");
        Object viewerObj = param.getRequestParameter("jrd_viewer");
        DshViewerDef viewer = null;
        if (viewerObj instanceof JSONObject) {
            viewer = DshViewerDef.parse((JSONObject) viewerObj);
        } else if (viewerObj instanceof DshViewerDef) {
            viewer = (DshViewerDef) viewerObj;
        }
        if (viewer != null) {
            // Viewer type 0 clears the simple viewer engine. Any other type, negative ones
            // included, clears the customized engine.
            if (viewer.getViewerType() == 0) {
                ((ViewerEngine) lcse.getSimpleViewerEngine()).clear();
            } else {
                ((ViewerEngine) lcse.getCustomizedViewerEngine()).clear();
            }
        } else {
            throw new WRException(524308, "jrd_viewer can not be null.");
        }

        return new ActionResultImpl();
    }
}
