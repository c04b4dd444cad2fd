/*
 * Answers a request for the selectable values of one filter control. It resolves the column-values
 * definition from the request and fills it with the control's column, SQL type and format. It then
 * loads the value list either from the control's customized values or from the filter control
 * engine. The reply bundles those values with the control's current selection, the user's report
 * locale and time zone, an NLS dictionary and a mapping title. Whatever the loading outcome, the
 * component is dropped from the set engine's refresh and clear lists for this report set.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.component.service.util.filter.FilterEntry;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.dataservice.api.adapter.ValuesDataModel;

public class GetFCValueDataAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter parameter) {
        FilterCtrl filterCtrl = null;
        ValuesDataModel valueList = null;
        String rptsetID = E.getRptsetID();
        // The product directory must hold an LCSetEngineImpl under "lcse". The same instance
        // serves the filter lookups here and the refresh and clear bookkeeping below.
        LCSetEngineImpl lcSetEngine = (LCSetEngineImpl)E.getProductDir().getAttribute("lcse");
        FilterCtrlEngine filterCtrlEngine = lcSetEngine.getFilterCtrlEngine();
        String compName = (String)parameter.getRequestParameter("jrd_comp");
        Object objDef = parameter.getRequestParameter("jrd_objdef");
        ColumnValuesDef def = null;
        // jrd_objdef may arrive as JSON text, a parsed JSONObject or a ready ColumnValuesDef. Any
        // other type, or null, leaves def null and ends in the WRException below.
        if (objDef instanceof String) {
            def = ColumnValuesDef.parse((String)objDef);
        } else if (objDef instanceof JSONObject) {
            def = ColumnValuesDef.parse((JSONObject)objDef);
        } else if (objDef instanceof ColumnValuesDef) {
            def = (ColumnValuesDef)objDef;
        }

        if (def == null) {
            throw new WRException(524308, "jrd_objdef can not be null.");
        } else {
            // Without jrd_comp, the component name is taken from the definition itself.
            if (compName == null) {
                compName = def.getCompName();
            }

            filterCtrl = filterCtrlEngine.getFilterCtrl(rptsetID, compName);
            String column = filterCtrl.getColumn();
            // The definition is overwritten with the control's own settings, so the engine query
            // uses the control's column, type and format rather than what the client sent.
            def.setSqlType(filterCtrl.getSQLType());
            def.setFormat(filterCtrl.getFormat());
            def.setColumn(column);
            Locale rptLocale = E.getUserInfo().getRptLocale();
            TimeZone rptTimeZone = E.getUserInfo().getRptTimeZone();
            List nlsDictionary = NLSKit.getFCNLSDictionary(filterCtrl, E.getUserInfo());

            try {
                if (filterCtrl.isUseCustomizedValue()) {
                    valueList = FilterCtrlTool.getCustomizedValueList(filterCtrl);
                } else {
                    valueList = filterCtrlEngine.getFCValueList(rptsetID, compName, def);
                }
            }  catch (Exception e) {
                throw new WRException(0xff0001, e);
            }finally {
                // Runs in finally so the component leaves both lists even when loading the values
                // throws.
                lcSetEngine.removeRefreshComp(new ComponentKey(rptsetID, compName));
                lcSetEngine.removeClearComp(new ComponentKey(rptsetID, compName));
            }

            ValueDataResult result = new ValueDataResult(valueList);
            result.setSqlType(filterCtrl.getSQLType());
            result.setFormat(filterCtrl.getFormat());
            String[] currentValue = filterCtrl.getCurrentValue();
            // When the control holds no selection of its own, the engine's current value for it is
            // used. That value is converted from list to array here and back to a list for the
            // result.
            if (currentValue == null) {
                currentValue = FilterCtrlTool.list2StrArra(filterCtrlEngine.getCurrentValue(filterCtrl));
            }

            result.setCurValues(FilterCtrlTool.strArra2List(currentValue));

            result.setLocale(rptLocale);
            result.setTimeZone(rptTimeZone);
            // Reads only the first entry, so the control must have at least one entry or get(0)
            // throws.
            result.setAttribute("DRMode",String.valueOf(((FilterEntry)filterCtrl.getEntries().get(0)).getRdMode()));
            result.setNlsDictionary(nlsDictionary);
            result.setAttribute("title",FilterCtrlTool.getFCMappingTitle(filterCtrl, lcSetEngine));
            return new ActionResultImpl(result);
        }
    }

    public boolean isRestricted() {
        return false;
    }
}
