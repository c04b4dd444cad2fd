/*
 * Handles an image insert: it parses the image definition from jrd_objdef and, only for uploaded
 * images, copies the named file from the process's real directory into the current user's adhoc
 * resources before passing on to the parent action. Other image types go straight to the parent.
 * Parse, lookup and save failures come back through handleWRException and are not thrown.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public final class InsertImageAction extends AbstractAction {

    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionParameter = E.getActionParameter();
        Object oObjDef = actionParameter.getParameter("jrd_objdef");
        ImageDef imageDef = null;
        try {
            if (oObjDef instanceof JSONObject) {
                imageDef = ImageDef.parse((JSONObject) oObjDef);
            } else if (oObjDef instanceof String) {
                imageDef = ImageDef.parse((String) oObjDef);
            } else {
                // Any other parameter type is cast to ImageDef directly.
                imageDef = (ImageDef) oObjDef;
            }
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            return super.handleWRException(ex);
        }

        // The image name is resolved against the process directory, and a name whose canonical
        // path leaves it, such as "../x.png", is reported as a missing file.
        if (imageDef.getType() == ImageDef.TYPE_UPLOAD) {
            AdhocResourceManager rMgr = UserDataToolkit.getAdhocResourceManager(ctx.getHttpRptServer(this.E.getPID()));
            String imageName = imageDef.getImageName();
            File baseDir = new File(this.E.getProc().getRealFile().getAbsolutePath());
            File imageFile = new File(baseDir, imageName);
            String tempFile = imageFile.getAbsolutePath();
            FileInputStream inputStream = null;
            String saveLocation = this.user.getUserID();
            String virtualPath = "";
            try {
                if (!isInsideDir(baseDir, imageFile)) {
                    throw new FileNotFoundException(imageName);
                }
                inputStream = new FileInputStream(tempFile);
            } catch (FileNotFoundException ex1) {
                return super.handleWRException(new WRException(65538, ex1));
            }
            // The file is saved under the user's ID with an empty virtual path; the stream is
            // closed in finally whatever the outcome, and errors from close are ignored.
            try {
                rMgr.saveFile(saveLocation, virtualPath, imageName, inputStream);
            } catch (Exception ex) {
                return super.handleWRException(new WRException(262155, ex));
            } finally {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }
        return super._doAction(req, res);
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The separator added
     * to the base stops a sibling such as "/data2" from matching "/data", and the directory itself
     * does not count as inside. Any IOException gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
