/*
 * Adds a drill-down submenu under a context menu root with one entry per value pair, each calling
 * the client-side drillDown function, and returns the number of entries.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.Vector;

import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DrillDownMenu {

    public DrillDownMenu() {
    }

    /**
     * strValue holds String[] pairs, with index 0 as identifier and index 1 as label; a null or
     * empty list adds nothing and returns 0, while three pairs add one submenu and return 3.
     */
    public static int Create(MenuItem miRoot, MenuFactory menuFactory, PropertyMessageResourcesFactory prop, int driID, boolean isColField, Vector strValue) throws JRScheduleException {

        // create context menu item
        int result = 0;
        MenuItem miCreate = null;

		// Create all drill value context menu item after the create menu item.
        if (strValue != null && strValue.size() > 0) {
            miCreate =
                menuFactory.AppendMenu(miRoot, "drilldown", prop.getMessage("31012317"), "", "", 0);
            for (int i = 0; i < strValue.size(); i++) {
				String[] valuepair = (String[])strValue.get(i);
				// For driID 2 on a row field, the action reads "drillDown(2,this,false);".
				menuFactory.AppendMenu(miCreate, valuepair[0], valuepair[1], "drillDown(" + driID + "," + "this," + isColField + ");","", 1);
                result++;
            }
		}

        return result;
    }
}
