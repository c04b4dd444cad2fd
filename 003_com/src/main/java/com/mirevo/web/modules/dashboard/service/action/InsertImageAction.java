/*
 * Handles an image insert. It parses the image definition, refreshes the user's uploaded resources
 * and, for image types 0 and 2, copies the named image into the current dashboard's temp folder.
 * On success the result is empty.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class InsertImageAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter param) {
        Object objDef = param.getRequestParameter("jrd_objdef");
        if (objDef == null) {
            // A missing definition returns error 524293.
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
        }

        ImageDef obj = null;
        try {
            if (objDef instanceof JSONObject) {
                obj = ImageDef.parse((JSONObject) objDef);
            } else if (objDef instanceof String) {
                // A string definition is handed to ImageDef's own string parser.
                obj = ImageDef.parse((String) objDef);
            } else {
                obj = (ImageDef) objDef;
            }
        } catch (JSONException e) {
            WRException e0 = new WRException(196610, e);
            Logger.logE(e0);
            return new ActionResultImpl(e0);
        }

        String userID = E.getUserInfo().getUserID();
        // The upload list is refreshed before the copy, so the copy is attempted on the user's
        // current uploads.
        ResourceKit.updateUploadResources(userID);

        String imageName = obj.getImageName();
        int type = obj.getType();


        String dsbid = (String) param.getRequestParameter("jrd_dsbid");
        // Only types 0 and 2 copy a file. Any other type returns success without copying.
        if (type == 0 || type == 2) {
            try {
                ResourceKit.copyResource2DashboardFolder(userID, imageName, E.getProductTemp().getAbsolutePath());
            } catch (WRException wex) {
                Logger.logE(wex);
                return new ActionResultImpl(wex);
            } catch (Exception ex) {
                WRException e = new WRException(262155, ex);
                Logger.logE(e);
                return new ActionResultImpl(e);
            }
        }


        return new ActionResultImpl();
    }
}
