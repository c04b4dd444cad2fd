// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class BandedRowsShowHideMenu {

	public BandedRowsShowHideMenu() {
	}

	public static int Create(MenuItem menuItem, String string, JetRptObject jetRptObject, JRObjectResult jRObjectResult, MenuFactory menuFactory, PropertyMessageResourcesFactory propertyMessageResourcesFactory) {
		return 0;
	}
}
