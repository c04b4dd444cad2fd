/*
 * Assembles the show and hide entries of a result's context menu and formats the script call
 * string that toggles a component's visibility.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.hide.CurrentHideMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children.ChildrenShowHideMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.columns.BandedObjectFieldsShowHideMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.columns.TableColumnsShowHideMenu;

import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.DHTMLService;

/**
 *
 * The class contains a cluster of procedures to generate contents of corresponding menus
 *
 *
 */
public class ShowHideMenu {

    public static int Create(MenuItem dh, String nlsName, JetRptObject dbField, JRObjectResult result,
                             MenuFactory menuFactory, PropertyMessageResourcesFactory pf,
                             String projectId, String dataSourceName, DHTMLService dhtmlService, String id, String nlsLocale) {

        // Four builders each receive dh in a fixed order: children, table columns, banded object
        // fields, then the current object. Their int returns are summed into the result; the
        // banded builder is the only one not given result.
        int idx0 = 0;
        idx0 += ChildrenShowHideMenu.Create(dh, nlsName, dbField, result, menuFactory, pf);
        idx0 += TableColumnsShowHideMenu.Create(dh, nlsName, dbField, result, menuFactory, pf, projectId, dataSourceName, dhtmlService, id, nlsLocale);
        idx0 += BandedObjectFieldsShowHideMenu.Create(dh, nlsName, dbField, menuFactory, pf);
        idx0 += CurrentHideMenu.Create(dh, nlsName, dbField, result, menuFactory, pf, id);

        return idx0;
    }

    /**
     * The second argument is the negation of visible, written as a quoted string. For example,
     * transientId t1, visible true and pageId p2 give ShowHideComponent("t1", "false", "p2");. The
     * ids are inserted exactly as given between double quotes.
     */
    public static String BuildActionString(String transientId, boolean visible, String pageId) {
        return "ShowHideComponent(\"" + transientId + "\", \"" + !visible + "\", \"" + pageId + "\");";
    }
}
