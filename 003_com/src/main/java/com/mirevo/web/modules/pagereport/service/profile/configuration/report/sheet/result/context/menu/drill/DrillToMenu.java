/*
 * Adds a drill-to submenu under a context menu root and fills it with one entry per attribute
 * pair, each calling the client-side drillTo function, then returns how many entries were added.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.Vector;

import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DrillToMenu {

    public DrillToMenu() {
    }

    /**
     * attrList holds String[] pairs, with index 0 as identifier and index 1 as label; a null or
     * empty list creates no submenu and returns 0.
     */
    public static int Create(MenuItem miRoot, MenuFactory menuFactory, PropertyMessageResourcesFactory prop, int driID, boolean isColField, String imageDir, Vector attrList) throws JRScheduleException {

        // create context menu item
        int result = 0;
        MenuItem miCreate = null;

		// Create all drill to context menu item after the create menu item.
        if (attrList != null && attrList.size() > 0) {
            miCreate =
                menuFactory.AppendMenu(miRoot, "drillto", prop.getMessage("31012315"), "", "", 0);
            for (int i = 0; i < attrList.size(); i++) {
                String[] valuepair = (String[])attrList.get(i);
				// The tooltip is the submenu's own message followed by the pair's label, and every
				// entry shares the dimension.gif icon from imageDir.
				menuFactory.AppendMenu(miCreate, valuepair[0], valuepair[1], "drillTo(" + driID + "," + "this," + isColField + ");", prop.getMessage("31012315") + valuepair[1], 1, false, null, imageDir + "dimension.gif");
                result++;
            }
        }

        return result;
    }
}
