/*
 * Inserts a table component into the current report. The request's "jrd_objdef" is turned into a
 * TableDef, shared insert parameters are filled in through buildCommonParams, and a TableInfo
 * built from the definition and its business scope is added. The engine then runs action 92, and
 * its return value is converted into an action result. Parse and parameter failures are logged and
 * returned as error results. Engine scheduling failures are returned as error results without
 * being logged.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.TableDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.TableInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertTableAction extends InsertAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter) throws WRException {
        JMap reqParamMap = actionParameter.getAllParameters();
        // The definition may arrive as a JSONObject, as a JSON string or as a ready TableDef; any
        // other non-null type fails the cast below with ClassCastException.
        Object jrd_objdef = reqParamMap.get("jrd_objdef");
        TableDef tableDef;

        try {
            if (jrd_objdef instanceof JSONObject) {
                tableDef = TableDef.parse((JSONObject) jrd_objdef);
            } else if (jrd_objdef instanceof String) {
                tableDef = TableDef.parse((String) jrd_objdef);
            } else {
                tableDef = (TableDef) jrd_objdef;
            }
        } catch (JSONException e) {
            // Malformed JSON does not throw from this action; the caller receives a result
            // carrying error 196610 instead.
            WRException exception = new WRException(196610, e);
            Logger.logE(exception);
            return new ActionResultImpl(exception);
        }

        Hashtable paramsTable = new Hashtable();

        try {
            // Common parameters go in first, so the table_infomation entry added later is placed
            // on top of them.
            buildCommonParams(paramsTable, reqParamMap, tableDef);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        AbStructuredEngine structuredEngine = this.getStructuredEngine();
        WebReport webReport = structuredEngine.getWebReport();

        // The business scope combines the catalog, the current report and the table's data source,
        // query and business names, with a literal 2 passed through unchanged.
        TableInfo tableInfo = ComponentDef2EngineInfo.getTableInfo(tableDef,
                DataKit.buildBusinessScope(webReport.getCatalog(), webReport
                .getJetRptSet().getCurReport(), tableDef.getDataSourceName(), tableDef
                .getQueryName(), tableDef.getBusinessName(), 2), null);
        // When the request has no "jrd_position", the table is positioned "absolute".
        tableInfo.setProperty("position", reqParamMap.getProperty("jrd_position", "absolute"));
        paramsTable.put("table_infomation", tableInfo);

        ActionResultImpl actionResult;
        try {
            Object retObj = structuredEngine.getJetEngine().doAction(92, paramsTable);
            actionResult = super.extractActionResult(retObj, structuredEngine.getWebReport());
        } catch (JRScheduleException e) {
            WRException exception = new WRException(327682, e);
            actionResult = new ActionResultImpl(exception);
        }
        return actionResult;
    }

}
