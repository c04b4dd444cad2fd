/*
 * Builds the "show column" submenu for a table result, listing each column with its current
 * visibility and a script call for it. It applies only when the result is a DSTableObject, and it
 * treats the report object as a JetRptNewTable. It attaches the submenu and then asks the data
 * service for per-column display-name data for the role, sheet, table instance and view. It also
 * installs locale- and role-specific name data on the service. Then it adds one item per column,
 * labelled with the column's translated names joined by commas. It returns 1 once the loop ends,
 * or 0 when the table has no columns or the lookup fails.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.columns;

import com.mirevo.util.JDLog;
import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.Hashtable;
import java.util.Vector;

import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.universe.businesslogic.BLNode;
import jet.util.IntVector;
import jet.web.dhtml.DHTMLService;

public class TableColumnsShowHideMenu {
    public static int Create(
            MenuItem ShowHide,
            String viewName,
            JetRptObject object,
            JRObjectResult objectResult,
            MenuFactory factory,
            PropertyMessageResourcesFactory fMessageResources,
            String userRole,
            String sheetId,
            DHTMLService service,
            String sheetName,
            String locale) {
        if (objectResult instanceof DSTableObject) {
            // The caller must pass a JetRptNewTable whenever the result is a DSTableObject, or
            // this cast throws ClassCastException.
            return Create(ShowHide, viewName, (JetRptNewTable) object, objectResult, factory, fMessageResources, userRole, sheetId, service, sheetName, locale);
        }
        return 0;
    }

    private static int Create(
            MenuItem ShowHide,
            String viewName,
            JetRptNewTable newTable,
            JRObjectResult objectResult,
            MenuFactory factory,
            PropertyMessageResourcesFactory fMessageResources,
            String userRole,
            String sheetId,
            DHTMLService service,
            String sheetName,
            String locale
    ) {
        int iFields = 0;
        int columnNums = newTable.getColumNum();
        if (columnNums == 0) {
            return iFields;
        }

        MenuItem showColumn = factory.AppendMenu(
                ShowHide,
                "showColumn",
                fMessageResources.getMessage("31012696"),
                "",
                "",
                0
        );

        IntVector visibleColumns = newTable.getShowColumns();
        Hashtable DSTableColumnsDisplayNameInfo;
        try {
            // Keys are column indexes, since get(i) below autoboxes to Integer, and values are
            // Vectors of DisplayName entries.
            DSTableColumnsDisplayNameInfo = service.ds.getTableDisplayNameInfomationInComponent(
                    userRole,
                    sheetId,
                    newTable.getInstName(),
                    viewName
            );
        } catch (JRScheduleException e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            return iFields;
        }

        service.setINLSMap(service.getINLSMap(locale, userRole));
        service.setDyBVDisNames(service.getDynamicBVElementDisplayName(locale, userRole));

        for (int i = 0; i < columnNums; i++) {
            Vector<DisplayName> displayNames = (Vector) DSTableColumnsDisplayNameInfo.get(i);
            // Columns with no display-name entries get no item, yet later items still carry their
            // true column index i.
            if (displayNames == null) {
                continue;
            }
            if (displayNames.size() == 0) {
                continue;
            }

            // Entries "Year" and "Month" give realName "Year,Month", and tmp joins their
            // translations the same way. realName fills the slot that "showColumn" fills above,
            // and tmp fills the slot that got the localized message.
            String realName = "";
            String tmp = "";
            for (int k = 0; k < displayNames.size(); k++) {
                DisplayName dm = displayNames.get(k);
                realName += dm.getDisplayName();

                BLNode node = dm.getNode();
                // A non-null translation through the entry's BLNode and datasource name overrides
                // the plain translation of the display name.
                String i18nDisplayName = service.getMetaNLSString(dm.getDisplayName());
                if (node != null) {
                    String i18nDimensionName = service.getMetaNLSString(node, dm.getQueryInfo().getDatasourceName());
                    if (i18nDimensionName != null)
                        i18nDisplayName = i18nDimensionName;
                }

                tmp += i18nDisplayName;
                if (k < displayNames.size() - 1) {
                    realName += ",";
                    tmp += ",";
                }
            }

            // The third argument is the inverse of current visibility: visible column 2 of table T
            // on sheet S gives hidenTableColumn("T","S","false",2, 1);.
            String strJS = "hidenTableColumn(\"" + newTable.getInstName() + "\",\"" + sheetName + "\",\""
                    + !visibleColumns.contains(i) + "\"," + i + ", 1);";

            // The last argument carries the column's current visibility as the string "true" or
            // "false".
            factory.AppendMenu(
                    showColumn,
                    realName,
                    tmp,
                    strJS,
                    "",
                    2,
                    false,
                    visibleColumns.contains(i) ? "true" : "false"
            );
        }
        // Returns 1 even when every column was skipped and the submenu holds no items.
        service.clearThreadLocal();
        return 1;
    }
}
