/*
 * Collects the column lists used by drill up, drill down and drill-to context menus, each entry a
 * two-element String array of a business-logic column name and its display text. Both
 * getDrillUpDownColumns overloads find the column and data set behind a report field or chart
 * area, ask dhtmlService.ds for matching hierarchies and drillable names, and then hand off to
 * fillDrillUpDownColumns. getDrillToColumns lists every drillable name instead and labels each one
 * through getDisplayName. Display-name maps are set on dhtmlService before the lookups and
 * released with clearThreadLocal once a list is filled.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.application.features.drill;

import com.mirevo.web.modules.pagereport.service.object.layout.ChartAreaResultObject;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.dom.SelectParent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.server.util.ServerUtil;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.HierarchyInfo;
import jet.web.dhtml.DHTMLService;

/**
 * The class is a cluster of static procedures to collect necessary data for building the corresponding context menus.
 *
 *
 */
public class DrillLogic {
    /**
     * Works on report template objects. A database field drills on its own business-logic column,
     * and a system field drills on the column of the group panel that SelectParent.Get returns for
     * it. Any other object yields an empty Vector, although the universe has already been fetched
     * by then.
     */
    public static Vector getDrillUpDownColumns(DHTMLService dhtmlService, String dataSource,
                                               String universeId, JetRptObject object,
                                               String projectId, boolean drillUp, String nlsName) throws JRScheduleException {
        Vector items = new Vector();
        JetUUniverse universe = dhtmlService.ds.getUniverse(dataSource, universeId, projectId);
        String blColName = null;
        if (object instanceof JetRptDBField) {
            blColName = ((JetRptDBField) object).blColumnName.get();
        } else if (object instanceof JetRptSystemField) {
            JetRptSystemField fld = (JetRptSystemField) object;
            JetRptGroupPanel panel = (JetRptGroupPanel) SelectParent.Get(fld, jet.report.JetRptGroupPanel.class);
            blColName = panel.blColumnName.get();
        } else {
            return items;
        }

        DataSet ds = ReportTools.getDataSet(object);
        // Hierarchies are looked up for that column within the object's data set. A null result
        // leaves items empty and skips the drillable-name query.
        HierarchyInfo[] hierarchies = dhtmlService.ds.getHierarchy(universe, ds, blColName);

        if (hierarchies != null) {
            // Only names present as keys in this table are offered, so a neighbouring hierarchy
            // level that is not drillable for this object is dropped.
            Hashtable drillBLNames = dhtmlService.ds.getAvailableDrillBLName(dataSource, universeId, object);
            fillDrillUpDownColumns(items, hierarchies, blColName, drillBLNames, drillUp, dhtmlService, nlsName, dataSource);
        }
        return items;
    }

    /**
     * Appends to items, the caller's Vector, one entry per distinct neighbouring level name. When
     * hierarchies or drillBLMap is null, nothing is added, and the display maps are neither set
     * nor cleared.
     */
    static void fillDrillUpDownColumns(Vector items, HierarchyInfo[] hierarchies, String blColumnName,
                                       Hashtable drillBLMap, boolean drillUp,
                                       DHTMLService dhtmlService, String nlsName, String dsName) {

        if (hierarchies == null) return;
        String upBLName = null;
        if (drillBLMap != null) {
            dhtmlService.setINLSMap(dhtmlService.getINLSMap(nlsName, dsName));
            dhtmlService.setDyBVDisNames(dhtmlService.getDynamicBVElementDisplayName(nlsName, dsName));
            for (int i = 0; i < hierarchies.length; i++) {

                // The same variable holds the next level up or down depending on drillUp. A
                // hierarchy with no neighbour in that direction gives null and is skipped.
                if (drillUp) {
                    upBLName = hierarchies[i].getUpLevelDimQDName(blColumnName);
                } else {
                    upBLName = hierarchies[i].getDownLevelDimQDName(blColumnName);
                }
                if (upBLName != null) {
                    if (drillBLMap.get(upBLName) != null) {
                        boolean find = false;
                        // A linear scan over the entries already added keeps names unique across
                        // hierarchies. For example, if two hierarchies both have level Region next
                        // to the current column, only the first one produces an entry.
                        for (int j = 0; j < items.size(); j++) {
                            String[] strings = (String[]) items.get(j);
                            if (upBLName.equals(strings[0])) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            // The display text comes from the hierarchy's own business-view name
                            // for the level, resolved through getMetaNLSString with the
                            // hierarchy's database name.
                            String upBVName = hierarchies[i].getUbv().getByDisplayName(upBLName);
                            String value = dhtmlService.getMetaNLSString(upBVName, hierarchies[i].getDatabase().name.get());
                            String[] item = new String[]{upBLName, value};
                            items.add(item);
                        }
                    }
                }
            }
            // Runs once after the loop, following the last getMetaNLSString call, and releases the
            // maps installed before the loop.
            dhtmlService.clearThreadLocal();
        }
    }

    /**
     * Chart areas are handled here directly. The column comes from the area, and the data set and
     * drillable names come from the chart platform that is the template of its parent.
     * isInCategory selects which chart drill names apply. Every other result is unwrapped to its
     * template and passed to the template-object overload.
     */
    public static Vector getDrillUpDownColumns(DHTMLService dhtmlService, String dataSource,
                                               String universeId, JRObjectResult result,
                                               String projectId, boolean drillUp, String nlsName) throws JRScheduleException {
        if (result instanceof ChartAreaResultObject) {
            Vector items = new Vector();
            JetUUniverse universe = dhtmlService.ds.getUniverse(dataSource, universeId, projectId);
            ChartAreaResultObject cresult = (ChartAreaResultObject) result;
            String blColumnName = cresult.getBlColumnName();
            JetRptChartPlatform chartPlatform = (JetRptChartPlatform) ((DSChartPlatform) cresult.getParent()).getTemplate();
            DataSet ds = ReportTools.getDataSet(chartPlatform);
            Hashtable drillBLNames = dhtmlService.ds.getAvailableChartDrillBLName(dataSource, universeId, chartPlatform, cresult.isInCategory());
            HierarchyInfo[] hierarchies = dhtmlService.ds.getHierarchy(universe, ds, blColumnName);
            // hierarchies is not checked here; when it is null, fillDrillUpDownColumns returns at
            // once and the Vector stays empty.
            fillDrillUpDownColumns(items, hierarchies, blColumnName, drillBLNames, drillUp, dhtmlService, nlsName, dataSource);
            return items;
        }
        JetRptObject object = (JetRptObject) result.getTemplate();
        return getDrillUpDownColumns(dhtmlService, dataSource, universeId, object, projectId, drillUp, nlsName);
    }

    /**
     * Returns every drillable name, not just hierarchy neighbours. Entry order follows the
     * Hashtable key enumeration, so it is not predictable. A non-chart result whose template is
     * neither a database field nor a system field yields an empty Vector.
     */
    public static Vector getDrillToColumns(DHTMLService dhtmlService, String dataSource,
                                           String universeId, JRObjectResult result,
                                           String projectId, String nlsName) throws JRScheduleException {
        Vector items = new Vector();

        Hashtable drillBLNames = null;
        DataSet usedDs = null;
        if (result instanceof ChartAreaResultObject) {
            ChartAreaResultObject cresult = (ChartAreaResultObject) result;
            JetRptChartPlatform chartPlatform = (JetRptChartPlatform) ((DSChartPlatform) cresult.getParent()).getTemplate();
            drillBLNames = dhtmlService.ds.getAvailableChartDrillBLName(dataSource, universeId, chartPlatform, cresult.isInCategory());
            usedDs = chartPlatform.getDataSet();
        } else {
            JetRptObject template = (JetRptObject) result.getTemplate();
            if (!(template instanceof JetRptDBField) && !(template instanceof JetRptSystemField)) {
                return items;
            }
            drillBLNames = dhtmlService.ds.getAvailableDrillBLName(dataSource, universeId, template);
            usedDs = ReportTools.getDataSet(template);
        }
        Enumeration keys = null;
        if (drillBLNames != null) {
            keys = drillBLNames.keys();
        }
        if (keys != null) {
            // The data source and query name of the data set qualify each key for the dynamic
            // display-name lookup in getDisplayName. Both stay null when no data set was found.
            String lastDbName = usedDs == null ? null : usedDs.getDataSourceName();
            String lastQueryName = usedDs == null ? null : usedDs.getBlName();
            dhtmlService.setINLSMap(dhtmlService.getINLSMap(nlsName, dataSource));
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = getDisplayName(dhtmlService, nlsName, dataSource, key, lastDbName, lastQueryName, drillBLNames);
                String[] item = new String[]{key, value};
                items.add(item);
            }
            dhtmlService.clearThreadLocal();
        }
        return items;
    }

    /**
     * Prefers a dynamic business-view display name, keyed by the qualified name built from
     * lastDbName, lastQueryName and key. Only when that map is null or empty, or has no entry,
     * does it fall back: the value drillBLNames maps key to is passed through getMetaNLSString.
     * The dynamic map is fetched again on every call, so once per key from getDrillToColumns.
     */
    static String getDisplayName(DHTMLService dhtmlService, String nlsName, String dataSource, String key, String lastDbName, String lastQueryName, Hashtable drillBLNames) {
        String value = null;
        Map mDynamicBV = dhtmlService.getDynamicBVElementDisplayName(nlsName, dataSource);
        String queryBVName;
        if (mDynamicBV != null && mDynamicBV.size() > 0) {
            queryBVName = ServerUtil.getQualifiedBVElementName(lastDbName, lastQueryName, key);
            value = (String) mDynamicBV.get(queryBVName);
        }

        if (value == null) {
            queryBVName = (String) drillBLNames.get(key);
            value = dhtmlService.getMetaNLSString(queryBVName);
        }
        return value;
    }

}
