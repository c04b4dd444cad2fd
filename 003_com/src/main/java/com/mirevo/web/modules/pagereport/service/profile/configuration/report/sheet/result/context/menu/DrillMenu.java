/*
 * Builds the drill down, drill up, drill-to and drill-by-value entries of a result's context menu
 * under the MenuItem dh. Create filters out objects that cannot drill, fetches column lists from
 * DrillLogic for each enabled kind, and hands each list to its sub-menu builder together with that
 * builder's index. The int values the builders return are summed and returned. Drill down entries
 * are built before drill up, and drill-to before drill-by-value.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.object.layout.ChartAreaResultObject;
import com.mirevo.web.modules.pagereport.service.profile.configuration.application.features.drill.DrillLogic;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill.DrillByValueMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill.DrillDownMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill.DrillToMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.drill.DrillUpMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.dom.SelectParent;

import java.util.Vector;

import jet.datastream.JRObjectResult;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.DHTMLService;

public class DrillMenu {

    /**
     * These are the ancestor types passed to SelectParent.Get; an object for which that call
     * returns null gets no drill entries.
     */
    static Class[] enabledDataContainers = {JetRptChartPlatform.class, JetRptNewTable.class, JetRptCTCrossTab.class, JetRptSectionObject.class};

    public static int Create(MenuItem dh, String nlsName, JetRptObject dbField, JRObjectResult result,
        MenuFactory menuFactory, PropertyMessageResourcesFactory pf,
        String projectId, String dataSourceName, DHTMLService dhtmlService,
        boolean isEnabled, boolean drillUpDownEnabled, boolean drillToEnabled,
        boolean drillByValueEnabled, boolean disabled, int drillDownIdx,
        int drillUpIdx, int drillToIdx, int drillByValueIdx, String id, String nlsLocale) throws JRScheduleException {

        // A return of 0 means no builder was called; the early exits below also return 0.
        if (!isEnabled) return 0;

        // Only database fields, system fields and chart areas can drill. For a chart area, dbField
        // may be any object, but it still needs a matching container below.
        if (!(dbField instanceof JetRptDBField) && !(dbField instanceof JetRptSystemField) &&
            !(result instanceof ChartAreaResultObject)) {

            return 0;
        }

        JetRptObject root = (JetRptObject) SelectParent.Get(dbField, enabledDataContainers);
        if (root == null) return 0;

        int idx0 = 0;

        // The flag false passed to DrillLogic gives the lower hierarchy levels and true gives the
        // upper ones, so the two lists differ only in direction. Each sub-menu gets its own index
        // parameter.
        if (drillUpDownEnabled) {
            // fill drill down menu items
            Vector<String[]> drillDownItems = DrillLogic.getDrillUpDownColumns(dhtmlService, projectId,
                                                                                dataSourceName, result,
                                                                                nlsName, false, nlsLocale);
            idx0 += DrillDownMenu.Create(dh, menuFactory, pf, drillDownIdx, disabled, drillDownItems);
            // fill drill up menu items
            Vector<String[]> drillUpItems = DrillLogic.getDrillUpDownColumns(dhtmlService, projectId,
                                                                                dataSourceName, result,
                                                                                nlsName, true, nlsLocale);
            idx0 += DrillUpMenu.Create(dh, menuFactory, pf, drillUpIdx, disabled, drillUpItems);
        }

        // Declared outside the drill-to branch so drill-by-value can reuse the list. It stays null
        // when drill-to is off, and the list is then fetched in the next branch.
        Vector<String[]> dockItems = null;
        if (drillToEnabled) {
            dockItems = DrillLogic.getDrillToColumns(dhtmlService, projectId, dataSourceName, result, nlsName, nlsLocale);
            idx0 += DrillToMenu.Create(dh, menuFactory, pf, drillToIdx, disabled, id, dockItems);
        }

        if (drillByValueEnabled) {
            // the drill-to columns are shared with the drill-by-value menu
            if (dockItems == null) dockItems = DrillLogic.getDrillToColumns(dhtmlService, projectId, dataSourceName, result, nlsName, nlsLocale);
            idx0 += DrillByValueMenu.Create(dh, menuFactory, pf, drillByValueIdx, disabled, id, dockItems);
        }
        // For example, if drill down returns 2, drill up 0 and drill-to 3, with drill-by-value
        // off, Create returns 5.
        return idx0;
    }    
}
