/*
 * Adds a drill-by-value submenu under a context menu root and fills it with one entry per
 * attribute pair, each wired to a client-side drillTo call, then returns how many entries were
 * added.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.Vector;

import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DrillByValueMenu {

    public DrillByValueMenu() {
    }

    /**
     * attrList holds String[] pairs, with index 0 as the entry's identifier and index 1 as its
     * label; a null or empty list creates no submenu and returns 0.
     */
    public static int Create(MenuItem miRoot, MenuFactory menuFactory, PropertyMessageResourcesFactory prop, int driID, boolean isColField, String imageDir, Vector attrList) throws JRScheduleException {

        // create context menu item
        int result = 0;
        MenuItem miCreate = null;

		// Create all drill by value context menu item after the create menu item.
        if (attrList != null && attrList.size() > 0) {
            miCreate =
                menuFactory.AppendMenu(miRoot, "drilltobyvalue", prop.getMessage("31012316"), "", "", 0);
            for (int i = 0; i < attrList.size(); i++) {
				String[] valuepair = (String[])attrList.get(i);
				// The action embeds driID and isColField, so driID 5 on a column field gives
				// "drillTo(5,this,true);".
				menuFactory.AppendMenu(miCreate, valuepair[0], valuepair[1], "drillTo(" + driID + "," + "this," + isColField + ");", prop.getMessage("31012315")  + valuepair[1], 1, false, null, imageDir + "dimension.gif");
                result++;
            }
		}

        return result;
    }
}
