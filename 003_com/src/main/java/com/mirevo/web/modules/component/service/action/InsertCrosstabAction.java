/*
 * Handles a request to insert a crosstab. It parses the crosstab definition from jrd_objdef and
 * builds a CrosstableInfo scoped to the definition's data source, query and business names in the
 * current catalog and report. It then runs engine action 94 with that info plus the common insert
 * parameters. Parse failures and WRExceptions from buildCommonParams are logged and returned as
 * error results. Engine scheduling errors become an error result with code 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertCrosstabAction extends InsertAction {

    @Override
    public ActionResultImpl _doAction(final ActionParameter ap) throws WRException {
        final JMap p = ap.getAllParameters();

        // Accepts a JSONObject, a JSON string or a ready CrosstabDef; a JSON parse error ends the
        // request early with a logged error.
        final Object jsonObj = p.get("jrd_objdef");
        final CrosstabDef crosstabDef;
        try {
            if (jsonObj instanceof JSONObject) {
                crosstabDef = CrosstabDef.parse((JSONObject) jsonObj);
            } else if (jsonObj instanceof String) {
                crosstabDef = CrosstabDef.parse((String) jsonObj);
            } else {
                crosstabDef = (CrosstabDef) jsonObj;
            }

        } catch (final JSONException e) {
            final WRException _e = new WRException(196610, e);
            Logger.logE(_e);
            return new ActionResultImpl(_e);
        }

        final Hashtable params = new Hashtable();

        // 计算交叉表信息
        final AbStructuredEngine engine = getStructuredEngine();
        final WebReport webReport = engine.getWebReport();
        final String dsName = crosstabDef.getDataSourceName();
        final String query_uid = crosstabDef.getQueryName();
        final String bizName = crosstabDef.getBusinessName();
        // The business scope is built with the literal 2 as its last argument. The crosstab info
        // is computed before any common parameters are added.
        final CrosstableInfo info = ComponentDef2EngineInfo.getCrosstableInfo(crosstabDef,
                DataKit.buildBusinessScope(webReport.getCatalog(), webReport.getJetRptSet().getCurReport(),
                        dsName, query_uid, bizName, 2));
        final String position = p.getProperty("jrd_position", "absolute");
        // The jrd_position string, absolute by default, is mapped to the engine's integer position
        // type by TemplateKit.
        info.setPosition(TemplateKit.getPositionIntType(position));

        params.put("crosstab_infomation", info);

        ActionResultImpl actionResult = new ActionResultImpl();

        try {
            // 往引擎宝参数表加属性值
            buildCommonParams(params, p, crosstabDef);

            // Common parameters are added inside this try, so their WRException is logged and
            // returned instead of thrown.
            final Object ret = engine.getJetEngine().doAction(94, params);
            actionResult = super.extractActionResult(ret, engine.getWebReport());

        } catch (final WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        } catch (JRScheduleException e) {
            final WRException _e = new WRException(327682, e);
            actionResult = new ActionResultImpl(_e);
        }

        return actionResult;
    }
}
