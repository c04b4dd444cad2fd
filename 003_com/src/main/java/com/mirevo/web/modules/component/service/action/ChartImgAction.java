/*
 * Makes sure an image chosen for a chart is present in the report's catalog. The image definition
 * is parsed and the user's uploaded resources are updated. For image types 0 and 2, the named
 * image is then copied into the catalog resource folder. Any other type returns success without
 * copying.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ChartImgAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter) {

        ImageDef imageDef = null;
        try {
            //Component imageDef
            Object objDef = actionParameter.getRequestParameter("jrd_objdef");
            if (objDef instanceof JSONObject) {
                imageDef = ImageDef.parse((JSONObject) objDef);
            } else if (objDef instanceof String) {
                imageDef = ImageDef.parse((String) objDef);
            } else {
                imageDef = (ImageDef) objDef;
            }
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }
        AbStructuredEngine engine = getStructuredEngine();
        String userName = engine.getUserName();

        // Runs for every image type, before the type check decides whether to copy.
        ResourceKit.updateUploadResources(userName);

        WebReport wr = engine.getWebReport();
        String imageName = imageDef.getImageName();
        int type = imageDef.getType();

        // Only types 0 and 2 copy; for example type 1 skips this block and returns an empty
        // success result.
        if (0 == type || 2 == type) {
            ServiceContext svc = getServiceContext();
            ResourceDef resDef = wr.getReportInfo().getCatalogResourceDef();
            try {
                ResourceKit.copyResource2CatalogFolder(svc, resDef, userName, imageName);
            } catch (WRException e) {
                Logger.logE(e);
                return new ActionResultImpl(e);
            } catch (Exception e) {
                WRException ex = new WRException(262155, e);
                Logger.logE(ex);
                return new ActionResultImpl(ex);
            }
        }
        return new ActionResultImpl();
    }
}
