/*
 * Adds a drill-up submenu under a context menu root with one entry per value pair, each calling
 * the client-side drillUp function, and returns the entry count.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.Vector;

import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DrillUpMenu {


    public DrillUpMenu() {
    }

    /**
     * strValue holds String[] pairs, with index 0 as identifier and index 1 as label; null or
     * empty input adds nothing and returns 0.
     */
    public static int Create(MenuItem miRoot,  MenuFactory menuFactory, PropertyMessageResourcesFactory prop, int driID,boolean isColField,Vector strValue) throws JRScheduleException {

		// create context menu item
        int result = 0;
		MenuItem miCreate = null;

		// Create all drill up context menu item after the create menu item.
		if(strValue != null && strValue.size() > 0)
		{
			miCreate = menuFactory.AppendMenu(miRoot, "drillup", prop.getMessage("31012318"), "", "", 0);

			for(int i=0; i < strValue.size(); i++)
			{
				String[] valuepair = (String[])strValue.get(i);
				// For driID 7 on a column field, the action reads "drillUp(7,this,true);".
				menuFactory.AppendMenu(miCreate, valuepair[0], valuepair[1], "drillUp("+driID+","+"this,"+isColField+");", "", 1);
				result++;
			}
		}

		return result;
    }
}
