/*
 * Replaces the polygon file for the poly parameter with the area parsed from the polygon
 * parameter, and GetPolygonAction later reads it back from the same path.
 */
package com.mirevo.web.modules.map.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.AreaImpl;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;

/**
 * SavePolygonAction will save geographic coordinates that form
 * one or more closed areas into a file.
 */
public class SavePolygonAction extends AbstractAction {

    /**
     * Saves the geographic coordinates of a polygon into a file.
     *
     * @param param the input parameters
     * @return an empty action result
     */
    @Override
    protected ActionResult _doAction(ActionParameter param) {
        String poly = (String) param.getParameter("poly"); //$NON-NLS-1$
        File file = MapKit.getPolygonFilePath(poly);
        // Deleting first means every save starts from no file, so a request without a polygon
        // parameter leaves the poly path with no stored area.
        if (file.exists()) {
            file.delete();
        }

        JSONObject data = (JSONObject) param.getParameter("polygon"); //$NON-NLS-1$
        // The parse runs after the delete, so the old file is already gone whatever the parse
        // returns.
        Area polygon = AreaImpl.parse(data);

        if (data != null) {
            MapKit.saveObject(0, polygon, "", file);
        }

        return new ActionResultImpl();
    }
}
