// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import jet.datastream.JRObjectResult;
import jet.report.JetRptReportBody;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class BodyChildrenShowHideMenu {

	public BodyChildrenShowHideMenu() {
	}

	public static int InsertMenuItems(MenuItem menuItem, String string, JetRptReportBody jetRptReportBody, JRObjectResult jRObjectResult, MenuFactory menuFactory, PropertyMessageResourcesFactory propertyMessageResourcesFactory) {
		return 0;
	}
}
