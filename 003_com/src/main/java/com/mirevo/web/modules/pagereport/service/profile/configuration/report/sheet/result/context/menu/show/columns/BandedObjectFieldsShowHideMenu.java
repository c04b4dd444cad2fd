/*
 * Builds the "show fields" submenu of a result context menu for a banded report object. From a
 * section object it finds the sections below it and drops any that are hidden or whose hidden
 * property is controlled by another property. It then gathers the fields under each remaining
 * section through FilterChildrenByUplevel. The combined list goes to
 * ChildrenShowHideMenu.BuildMenuItems, which fills a new submenu. That submenu is attached to
 * ShowHide only when items were built, and the method then returns 1, otherwise 0.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.columns;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children.ChildrenShowHideMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.dom.FilterChildrenByUplevel;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.InvisibleSuppressed.TemplateHidden;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.exceptions.PropertyControlByOther;

import java.util.ArrayList;
import java.util.List;

import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class BandedObjectFieldsShowHideMenu {
    /**
     * Any object that is not a JetRptSectionObject returns 0 and leaves the menu untouched.
     */
    public static int Create(
            MenuItem                    ShowHide,
            String                      viewName,
            JetRptObject                object,
            MenuFactory                 factory,
            PropertyMessageResourcesFactory fMessageResources)
    {
        if ( object instanceof JetRptSectionObject )
        {
            return Create( ShowHide, viewName, ( JetRptSectionObject ) object, factory, fMessageResources );
        }
        return 0;
    }

    private static int Create(
            MenuItem                    ShowHide,
            String                      viewName,
            JetRptSectionObject         sectionObject,
            MenuFactory                 factory,
            PropertyMessageResourcesFactory fMessageResources)
    {
        BasicComponentLogic bcl = ObjectLogicFactory.getBasicComponentLogic();

        List sectionObjectsFullDetail = new ArrayList();

        // The library call fills the list passed in rather than returning one; the loop below
        // casts each entry to JetRptSection.
        bcl.getAllPosterityComponentByClass(
                sectionObject,
                JetRptSection.class,
                sectionObjectsFullDetail
        );

        List fields = new ArrayList();

        for( int i = 0; i < sectionObjectsFullDetail.size(); i++ ) {
            JetRptSection section = ( JetRptSection ) sectionObjectsFullDetail.get(i);

            boolean hidden = false;
            try {
                // When TemplateHidden.Is throws PropertyControlByOther, the section is skipped
                // just like a hidden one.
                hidden = TemplateHidden.Is(section );
            } catch (PropertyControlByOther propertyControlByOther) {
                continue;
            }

            if ( hidden ) {
                continue;
            }

            List sectionFields = new ArrayList();

            bcl.getAllPosterityComponentByClass(
                    section,
                    JetRptField.class,
                    sectionFields
            );

            // Fields from all visible sections accumulate into one list in section order, keeping
            // only those the filter returns for level 1.
            fields.addAll(
                FilterChildrenByUplevel.Filter(section, sectionFields, 1)
            );
        }

        if ( fields.size() == 0 ) {
            return 0;
        }

        // The submenu is built detached and attached to ShowHide only after BuildMenuItems reports
        // a positive count, so a zero count leaves the parent unchanged.
        MenuItem BuildShowFields = factory.CreateMenu(
                "showField",
                fMessageResources.getMessage("31012341"),
                "",
                "",
                0
        );
        int iRet = ChildrenShowHideMenu.BuildMenuItems(
                BuildShowFields,
                viewName,
                fields,
                factory,
                fMessageResources
        );

        if ( iRet > 0 ) {
            factory.AppendMenu( ShowHide, BuildShowFields );
            return 1;
        }

        return 0;
    }
}
