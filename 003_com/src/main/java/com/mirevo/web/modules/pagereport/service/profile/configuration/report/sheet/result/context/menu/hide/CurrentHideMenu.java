/*
 * Builds the element's own entry with the same code that builds its children's entries: the
 * element is wrapped in a one-element list and handed to ChildrenShowHideMenu.BuildMenuItems.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.hide;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children.ChildrenShowHideMenu;

import java.util.Collections;

import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Builds the show/hide item of the element the menu was opened on.
 */
public class CurrentHideMenu {

	/**
	 * Returns the number of items added under mi: one for a template element, none otherwise.
	 */
	public static int Create(MenuItem mi, String path4UseMenu, JetRptObject uiElement, JRObjectResult data,
			MenuFactory menuFactory, PropertyMessageResourcesFactory prop, String pageId) {
		// Elements that are not template elements add nothing, and the 0 lets callers sum the
		// counts without a separate check.
		if (!(uiElement instanceof DSTemplatible)) {
			return 0;
		}
		// The count returned is the one BuildMenuItems gives for that single-element list.
		return ChildrenShowHideMenu.BuildMenuItems(mi, path4UseMenu, Collections.singletonList(uiElement), menuFactory, prop);
	}
}
