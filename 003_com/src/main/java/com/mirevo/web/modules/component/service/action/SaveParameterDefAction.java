/*
 * Creates or edits report parameters from a client-supplied ParameterDef and registers them with
 * the report engine. _doAction decodes the definition and builds a business scope. saveParameters
 * then turns it into one ParamDesc (createParamDesc) or a linked chain of them for a cascading
 * group (createCascadingDescs), wraps each as a JetUParameter, and passes the list to addToEngine
 * for new parameters or modifyFlyParameters for edits. Both engine paths branch on whether the
 * structured engine is a WizardEngine, and they report failures inside an ActionResultImpl rather
 * than throwing. The names the engine assigned are written back into the definitions returned to
 * the client.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ParameterDef;
import com.mirevo.web.beans.ParameterValueItem;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.ParameterKit;
import com.mirevo.web.modules.webreport.service.WizardEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.definition.ActionOnValueChange;
import jet.parameter.definition.valuelist.UnevaluatedValueListItem;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.DynamicParameterException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyParameterLogic;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUParameter;
import jet.util.StringFormatCheck;

public class SaveParameterDefAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
        ActionResultImpl result;
        ParameterDef paramDef = null;
        // The definition may arrive as JSON text, as a parsed JSONObject or as an already-built
        // ParameterDef; any other type falls through to a direct cast.
        Object otd = parameter.getParameter("jrd_objdef");

        if (otd instanceof String) {
            paramDef = ParameterDef.parse((String) otd);
        } else if (otd instanceof JSONObject) {
            paramDef = ParameterDef.parse((JSONObject) otd);
        } else {
            paramDef = (ParameterDef) otd;
        }

        String type = (String) parameter.getParameter("jrd_type");
        boolean isNew;

        // Only "edit", in any case, modifies an existing parameter; any other value, including a
        // missing jrd_type, creates a new one, which also turns on the name-clash checks.
        if ("edit".equalsIgnoreCase(type)) {
            isNew = false;
        } else {
            isNew = true;
        }

        WebReport webReport = getStructuredEngine().getWebReport();
        // The scope is narrowed to the definition's data source, query and business names, so name
        // checks and cycle checks run in that context; the engine calls later build their own
        // scope without those names.
        Scope scope = DataKit.buildBusinessScope(webReport.getCatalog(),
                webReport.getJetRptSet().getCurReport(),
                paramDef.getDataSourceName(),
                paramDef.getQueryName(),
                paramDef.getBusinessName(),
                2);


        try {
            // updateDynamicResource runs whenever saveParameters returns normally, even if the
            // result holds an engine error; a WRException thrown during validation skips it and is
            // returned as an error result.
            result = saveParameters(paramDef, scope, isNew);
            webReport.updateDynamicResource();
        } catch (WRException w) {
            return new ActionResultImpl(w);
        }
        return result;
    }


    private ActionResultImpl saveParameters(ParameterDef paramDef, Scope scope, boolean isNew) throws WRException {
        ParamDesc paramDesc = null;
        List<ParamDesc> paramDescs;
        List params;
        ResultObjectImpl resultObject;
        ActionResultImpl result = null;
        int type = paramDef.getType();
        // params holds JetUParameter objects in the same order as the cascading definitions for
        // type 3, and the renaming loop below relies on that order.
        params = new ArrayList();
        // type 3: cascading parameter group
        if (type == 3) {
            // Every member of the group is validated and built before any engine call, so an
            // invalid member throws before the engine is touched.
            paramDescs = createCascadingDescs(paramDef, scope, isNew);
            for (int i = 0, len = paramDescs.size(); i < len; i++) {
                params.add(JetUParameter.createParameter(paramDescs.get(i)));
            }
        } else {
            paramDesc = createParamDesc(paramDef, scope, isNew);
            if (paramDesc == null)
                return new ActionResultImpl();
            params.add(JetUParameter.createParameter(paramDesc));
        }


        try {
            if (isNew) {
                result = addToEngine(params);
            } else {
                // For edits, the engine receives a map from the definition's current name to its
                // replacement list, so a whole cascading group is replaced as one entry.
                Map parametersWithType = new HashMap();
                parametersWithType.put(paramDef.getName(), params);
                result = modifyFlyParameters(parametersWithType);
            }
        } catch (WRException w) {
            return new ActionResultImpl(w);
        }


        // This runs whether or not result carries an engine error, because addToEngine and
        // modifyFlyParameters return failures in the result instead of throwing.
        if (params != null && params.size() > 0) {
            List<ParameterDef> paramDefs = new ArrayList();
            int lenP = params.size();
            if (type == 3) {
                List cascadingParams = paramDef.getCascadingParams();
                // Index i pairs each JetUParameter with the cascading definition it was built
                // from; only members whose parameter reports isSetAsParameter are returned, each
                // renamed to its engine-side name.
                for (int i = 0; i < lenP; i++) {
                    ParameterDef cd = (ParameterDef) cascadingParams.get(i);
                    if (((JetUParameter) params.get(i)).isSetAsParameter.get()) {
                        String uuid = ((JetUParameter) params.get(i)).name.get();
                        cd.setName(uuid);
                        paramDefs.add(cd);
                    }
                }
            } else {
                // The single parameter's engine-side name replaces the client's name, so the
                // client sees the name that was stored.
                String uuid = ((JetUParameter) params.get(0)).name.get();
                paramDef.setName(uuid);
                paramDefs.add(paramDef);
            }

            resultObject = new ResultObjectImpl();
            resultObject.put("params", paramDefs);
            result.setResultObject(resultObject);
        }

        return result;
    }


    /**
     * In the wizard path, parameters are added one at a time and the loop stops at the first
     * failure, which leaves the earlier ones added. Otherwise the whole list goes to the Jet
     * engine for the current report sheet in one call. Both paths log failures and return them
     * inside the result.
     */
    private ActionResultImpl addToEngine(List options) {
        AbStructuredEngine abStructuredEngine = getStructuredEngine();
        WebReport webReport = abStructuredEngine.getWebReport();
        if (abStructuredEngine instanceof WizardEngine) {
            OnTheFlyParameterLogic otfLogic = ObjectLogicFactory.getOnTheFlyParameterLogic();
            JetRptReport jetReport = webReport.getJetRptSet().getCurReport();
            // This scope has no data source, query or business name, unlike the one built in
            // _doAction.
            Scope scope = DataKit.buildBusinessScope(webReport.getCatalog(), jetReport, null, null, null, 2);
            for (Object option : options) {
                JetUParameter param = (JetUParameter) option;
                try {
                    otfLogic.addFlyParameter(scope, param);
                } catch (DynamicParameterException e) {
                    WRException w = new WRException(524333, e);
                    Logger.logE(w);
                    return new ActionResultImpl(w);
                }
            }
            return new ActionResultImpl();
        } else {
            try {
                abStructuredEngine.getJetEngine().addFlyParameter(abStructuredEngine.getCurrentReportSheet(), options);
            } catch (JRScheduleException e) {
                WRException w = new WRException(327682, e);
                Logger.logE(w);
                return new ActionResultImpl(w);
            }
            return new ActionResultImpl();
        }

    }


    /**
     * Mirrors addToEngine for edits. The non-wizard path converts the engine's own reply through
     * extractActionResult, while the wizard path returns an empty result on success.
     */
    private ActionResultImpl modifyFlyParameters(Map options) {
        AbStructuredEngine abStructuredEngine = getStructuredEngine();
        WebReport webReport = abStructuredEngine.getWebReport();
        if (abStructuredEngine instanceof WizardEngine) {
            OnTheFlyParameterLogic otfLogic = ObjectLogicFactory.getOnTheFlyParameterLogic();
            JetRptReport jetReport = abStructuredEngine.getWebReport().getJetRptSet().getCurReport();
            Scope scope = DataKit.buildBusinessScope(abStructuredEngine.getWebReport().getCatalog(), jetReport, null, null, null, 2);
            try {
                otfLogic.modifyFlyParameter(scope, options);
            } catch (DynamicParameterException e) {
                WRException w = new WRException(524333, e);
                Logger.logE(w);
                return new ActionResultImpl(w);
            }
            return new ActionResultImpl();
        } else {
            try {
                return super.extractActionResult(abStructuredEngine.getJetEngine()
                        .modifyFlyParameter(abStructuredEngine.getCurrentReportSheet(), options), webReport);
            } catch (JRScheduleException e) {
                WRException w = new WRException(327682, e);
                Logger.logE(w);
                return new ActionResultImpl(w);
            }
        }

    }


    /**
     * Builds the descriptor in stages. First comes the name check and, for the "Parameters" type,
     * the cycle check. Then come the limits, then type-specific values (static values or a
     * current-date template for type 1, data binding for type 2), and finally the settings shared
     * by every type. Validation failures throw WRException.
     */
    private ParamDesc createParamDesc(ParameterDef paramDef, Scope scope, boolean isNew) throws WRException {
        ParamDesc result = null;
        String userFormat;
        boolean isMultiple;
        String paramName = paramDef.getName();
        int type = paramDef.getType();
        checkParamNameUnused(paramName, scope, isNew);
        String paramType = paramDef.getDataType();

        if ("Parameters".equalsIgnoreCase(paramType)) {
            checkParamCycles(paramDef, scope);
        }

        userFormat = paramDef.getUserFormat();
        isMultiple = paramDef.isMultiple();
        result = new ParamDesc(paramName, paramType, "", (Vector) null, (Vector) null, userFormat, 1, -1, isMultiple);

        // limit always holds exactly two entries, the minimum at index 0 and the maximum at index
        // 1, either of which may be null or empty as supplied.
        Vector limit = new Vector();
        String minLimit = paramDef.getLimitMin();
        String maxLimit = paramDef.getLimitMax();
        Locale locale = Locale.getDefault();

        if ("String".equalsIgnoreCase(paramType)) {
            result.stringFormat = userFormat;
            boolean isNullString = paramDef.isBlankNull();
            if (!ParameterKit.checkStringLengthLimitation(minLimit) || !ParameterKit.checkStringLengthLimitation(maxLimit)) {
                throw new WRException(524329, "Wrong input number.");
            }
            // With a format, a minimum length and blank not treated as null, the minimum must
            // reach the format count; for example, a format counting 5 with minLimit "3" throws
            // "Unmatched length", while minLimit "5" passes.
            if (!ParameterKit.isEmpty(userFormat) && !ParameterKit.isEmpty(minLimit) && !isNullString) {

                int formatCount = StringFormatCheck.formatCount(userFormat);
                int legalLen = Integer.parseInt(minLimit);
                if (legalLen < formatCount) {
                    throw new WRException(524328, "Unmatched length.");
                }
            }

            limit.insertElementAt(minLimit, 0);
            limit.insertElementAt(maxLimit, 1);
        } else {
            limit.insertElementAt(minLimit, 0);
            limit.insertElementAt(maxLimit, 1);
        }

        try {
            // Limits are parsed with the server's default locale, while static values further down
            // use en-US.
            result.setLimit(limit, locale);
        } catch (InvalidParameterException e) {
            throw new WRException(524330, "Invalid parameter.");
        }
        List valueList = paramDef.getValueList();

        if (type == 1) {
            boolean currentTimeWhenLoad = paramDef.isUseCurDateTime();
            boolean currentTimeWhenNullString = paramDef.isUseCurDateTimeBlank();
            result.setUseCurrentDate(currentTimeWhenLoad);
            result.setUseCurrentDateWhenBlank(currentTimeWhenNullString);

            // For a date or time type that uses the current date, only the first value item's
            // input is kept, as a dynamic template; no value list is stored in this case.
            if (ParameterKit.isDateTime(paramType) && (currentTimeWhenLoad || currentTimeWhenNullString)) {
                if (valueList != null && valueList.size() > 0) {
                    ParameterValueItem valueItem = (ParameterValueItem) valueList.get(0);
                    String temple = valueItem.getUserInput();
                    if (paramType.equalsIgnoreCase("Date")) {
                        result.setDynamicTemplate(temple);
                    } else if (paramType.equalsIgnoreCase("Time")) {
                        result.setDynamicTemplate(temple);
                    } else if (paramType.equalsIgnoreCase("DateTime")) {
                        // DateTime input is split at the first space, and the date and time parts
                        // are joined with "-", so "D T" becomes "D-T". Blank input, or input
                        // without a space, passes unchanged.
                        if (temple.trim().length() == 0 || temple.indexOf(' ') < 0) {
                            result.setDynamicTemplate(temple);
                        } else {
                            String tDate = temple.substring(0, temple.indexOf(' ')).trim();
                            String tTime = temple.substring(temple.indexOf(' ') + 1).trim();
                            result.setDynamicTemplate(tDate + "-" + tTime);
                        }
                    }
                }
            } else {
                // Otherwise each value item is validated and converted by buildValueList; an
                // invalid value is logged and rethrown as a generic "Invalid parameter." error.
                if (valueList != null) {
                    Vector values;
                    try {
                        values = buildValueList(valueList, userFormat, paramType);
                        result.setValues(values, new Locale("en", "US"));
                    } catch (InvalidParameterException e) {
                        Logger.logE(new WRException(524330, e));
                        throw new WRException(524330, "Invalid parameter.");
                    }
                }
            }
        } else if (type == 2) {
            // Binding is applied only when a bind column is given. A display column is attached
            // only if it is given and differs from the bind column, compared case-sensitively
            // here, unlike the cascading path. The security entry and single-value hiding are set
            // even without a bind column.
            boolean removeDuplicate = paramDef.isDistinct();
            result.setDistinct(removeDuplicate);

            // bind column
            String bindColumn = paramDef.getBindColumn();
            String bindDispColumn = paramDef.getBindDispColumn();

            if (bindColumn != null && !bindColumn.isEmpty()) {
                Vector columns = new Vector();
                if (bindDispColumn != null && !bindDispColumn.isEmpty()) {
                    columns.addElement(bindDispColumn);
                }
                result.setColumn(bindColumn);
                if (columns.size() > 0 && !bindColumn.equals(bindDispColumn)) {
                    result.setColumns(columns);
                }
                result.getDefinition().unDefineBindColumn();

                result.setDataSource(paramDef.getDataSourceName());
                result.setIsDynamicParam(true);
                result.setQueryName(paramDef.getQueryName());
                result.setBVName(paramDef.getBusinessName());
            }
            result.setSecurityEntry(paramDef.getRlSecurity());
            result.setHideParameterWhenSingleValueReturn(paramDef.isHideParamSingle());

        }

        // These settings apply to every type. The current-date flags repeat what type 1 already
        // set, and setIsDynamicParam(true) holds even when no bind column was given.
        result.setDefaultIndex(0);
        result.setRequired(paramDef.isRequired());
        result.setPrompt(paramDef.getPrompt());
        result.isStringNull = paramDef.isBlankNull();
        result.setUseCurrentDate(paramDef.isUseCurDateTime());
        result.setUseCurrentDateWhenBlank(paramDef.isUseCurDateTimeBlank());
        result.setAllowTypeIn(paramDef.isAllowTypeIn());
        result.setWhenOutOfRange(paramDef.getValidateType());
        result.setIsCascading(false);
        result.setAllowAll(paramDef.isAllowAll());
        result.setGetValueFromAPI(paramDef.isFromAPI());
        result.setIsDynamicParam(true);

        ActionOnValueChange dpc = null;
        String onChangeActions = paramDef.getOnChange();
        // A value-change action is built only for non-empty onChange text; otherwise null is
        // passed to setValueChangeAction.
        if (!ParameterKit.isEmpty(onChangeActions)) {
            dpc = new ActionOnValueChange("", null, null, null, 3, onChangeActions);
        }

        result.getDefinition().setValueChangeAction(dpc);

        return result;
    }

    /**
     * Builds one dynamic, data-bound ParamDesc per cascading member, all sharing the group's data
     * source, query and business names, then links them into a chain. For members A, B and C: A
     * has next B and imports nothing; B has previous A, next C and imports [A]; C has previous B
     * and imports [A, B]. A single member gets no neighbours and an empty import list.
     */
    private List<ParamDesc> createCascadingDescs(ParameterDef paramDef, Scope scope, boolean isNew) throws WRException {
        List<ParamDesc> result = new Vector<ParamDesc>();
        String paramName = paramDef.getName();


        Vector bindColumns = new Vector();
        List cascadingParams = paramDef.getCascadingParams();
        if (cascadingParams == null || cascadingParams.size() == 0) {
            throw new WRException(524331, "Invalid cascading parameters.");
        }
        for (int i = 0, len = cascadingParams.size(); i < len; i++) {
            ParameterDef cpd = (ParameterDef) cascadingParams.get(i);
            String bindColumn = cpd.getBindColumn();
            // Two members may not bind the same column; Vector.contains compares with equals, so
            // the check is case-sensitive.
            if (bindColumns.contains(bindColumn)) {
                throw new WRException(524332, "Invalid cascading parameters.");
            }
            bindColumns.add(bindColumn);
            String bindDispColumn = cpd.getBindDispColumn();
            String paramType = cpd.getDataType();
            String cUserFormat = cpd.getUserFormat();
            boolean cMultiple = cpd.isMultiple();

            String cpdName = cpd.getName();
            // When the group is new, members not exposed as parameters get a generated name of the
            // form group name, "-", random UUID; exposed members, and all members during an edit,
            // keep their given names.
            if (!cpd.isSetAsParam() && isNew) {
                cpdName = paramName + "-" + UUID.randomUUID().toString();
            }
            checkParamNameUnused(cpdName, scope, isNew);

            ParamDesc cParamDesc = new ParamDesc(cpdName, paramType, "", (Vector) null, (Vector) null, cUserFormat, 1, -1, cMultiple);


            Vector cLimit = new Vector();
            // String members get an empty limit vector; only other types receive min and max.
            if (!paramType.equalsIgnoreCase("String")) {
                String cMinLimit = cpd.getLimitMin();
                String cMaxLimit = cpd.getLimitMax();
                cLimit.insertElementAt(cMinLimit, 0);
                cLimit.insertElementAt(cMaxLimit, 1);
            }
            try {
                cParamDesc.setLimit(cLimit, Locale.getDefault());
            } catch (InvalidParameterException e) {
                throw new WRException(524330, "Invalid parameter.");
            }

            boolean cDistinct = cpd.isDistinct();

            cParamDesc.setDistinct(cDistinct);

            cParamDesc.setColumn(bindColumn);
            Vector columns = new Vector();
            // The display column is always placed in columns, but columns is attached only when it
            // differs from the bind column ignoring case.
            columns.addElement(bindDispColumn);
            if (!bindColumn.equalsIgnoreCase(bindDispColumn)) {
                cParamDesc.setColumns(columns);
            }
            cParamDesc.getDefinition().unDefineBindColumn();

            cParamDesc.setDataSource(paramDef.getDataSourceName());
            cParamDesc.setIsDynamicParam(true);
            cParamDesc.setQueryName(paramDef.getQueryName());
            cParamDesc.setBVName(paramDef.getBusinessName());

            cParamDesc.setRequired(cpd.isRequired());
            cParamDesc.setPrompt(cpd.getPrompt());
            cParamDesc.isStringNull = cpd.isBlankNull();
            cParamDesc.setUseCurrentDate(cpd.isUseCurDateTime());
            cParamDesc.setUseCurrentDateWhenBlank(cpd.isUseCurDateTimeBlank());
            cParamDesc.setAllowTypeIn(cpd.isAllowTypeIn());
            cParamDesc.setWhenOutOfRange(cpd.getValidateType());
            cParamDesc.setIsCascading(true);
            cParamDesc.setAllowAll(cpd.isAllowAll());
            cParamDesc.setGetValueFromAPI(cpd.isFromAPI());

            ActionOnValueChange dpc = null;
            String onChangeActions = cpd.getOnChange();
            if (!ParameterKit.isEmpty(onChangeActions)) {
                dpc = new ActionOnValueChange("", null, null, null, 3, onChangeActions);
            }
            cParamDesc.getDefinition().setValueChangeAction(dpc);

            //sort info
            int sortType = cpd.getSort();
            // Sort info is first defined without sort columns; only sort type 3 redefines it with
            // columns converted from the member's sortBy.
            cParamDesc.getDefinition().defineSortInfo(sortType, null);
            if (sortType == 3) {
                Vector sortBys = ExpressionKit.sortDef2SortByColumn(cpd.getSortBy());
                cParamDesc.getDefinition().defineSortInfo(sortType, sortBys);
            }

            result.add(cParamDesc);
        }


        if (result.size() == 1) {
            ParamDesc paramDesc = result.get(0);

            paramDesc.setCascadingInfo(paramName, null,
                    null,
                    ((ParameterDef) cascadingParams.get(0)).isSetAsParam());
            paramDesc.setImportParams(new Vector<>());
        } else if (result.size() > 1) {
            for (int i = 0; i < result.size(); i++) {
                ParamDesc paramDesc = result.get(i);
                // Each member's own isSetAsParam flag is passed into its cascading info.
                boolean isSetAsParam = ((ParameterDef) cascadingParams.get(i)).isSetAsParam();
                if (i == 0) {
                    paramDesc.setCascadingInfo(paramName, null,
                            result.get(i + 1).getName(),
                            isSetAsParam);
                    paramDesc.setImportParams(new Vector<String>());
                } else if (i == result.size() - 1) {
                    paramDesc.setCascadingInfo(paramName,
                            result.get(i - 1).getName(), null
                            , isSetAsParam);
                    Vector importParams = new Vector<>();
                    for (int j = 0; j < i; j++) {
                        String pName = result.get(j).getName();
                        importParams.addElement(pName);
                    }
                    paramDesc.setImportParams(importParams);
                } else {
                    paramDesc.setCascadingInfo(paramName,
                            result.get(i - 1).getName(),
                            result.get(i + 1).getName()
                            , isSetAsParam);
                    Vector importParams = new Vector<>();
                    for (int j = 0; j < i; j++) {
                        String pName = result.get(j).getName();
                        importParams.addElement(pName);
                    }
                    paramDesc.setImportParams(importParams);
                }
            }
        }

        return result;
    }


    /**
     * Checks only new parameters. A name already present in the scope throws WRException carrying
     * that name as its message; otherwise the method returns true.
     */
    private boolean checkParamNameUnused(String paramName, Scope scope, boolean isNew) throws WRException {
        boolean result = true;
        if (!isNew)
            return result;
        OnTheFlyParameterLogic otfLogic = ObjectLogicFactory.getOnTheFlyParameterLogic();

        if (otfLogic.checkNameExisted(scope, paramName)) {
            throw new WRException(524333, paramName);

        }
        return result;
    }

    /**
     * Tests each value item's user input with ParameterKit.hasCycle against this parameter's name
     * and throws on the first cycle; non-"Parameters" types and null value lists pass.
     */
    private boolean checkParamCycles(ParameterDef paramDef, Scope scope) {
        boolean result = true;

        String paramName = paramDef.getName();
        String paramType = paramDef.getDataType();

        if ("Parameters".equalsIgnoreCase(paramType)) {
            List valueList = paramDef.getValueList();
            if (valueList != null) {
                for (Object aValueList : valueList) {
                    ParameterValueItem valueItem = (ParameterValueItem) aValueList;
                    String variable = valueItem.getUserInput();
                    if (ParameterKit.hasCycle(false, paramName, variable))
                        throw new WRException(524334, "Parameter has cycle.");
                }
            }
        }
        return result;
    }

    /**
     * Expression items become unevaluated items holding the expression name and the selected date,
     * parsed with the item's pattern in the report owner's time zone. Plain items are type-checked
     * against the format and type, and empty ones are skipped, so inputs "" and "x" yield one
     * item.
     */
    private Vector buildValueList(List valueList, String valueFormat, String valueType) {
        WebReport webReport = getStructuredEngine().getWebReport();
        Vector values = new Vector();

        for (int i = 0, len = valueList.size(); i < len; i++) {
            ParameterValueItem valueItem = (ParameterValueItem) valueList.get(i);
            boolean isExpression = valueItem.isExpression();
            String value = valueItem.getUserInput();


            if (isExpression) {
                UserInfo userInfo = webReport.getReportInfo().getOwner();
                String pattern = valueItem.getPattern();
                Date date = ParameterKit.parseDate(valueItem.getSelectedDate(), pattern, userInfo.getRptTimeZone());
                values.addElement(new UnevaluatedValueListItem(valueItem.getUserInput(), true,
                        valueItem.getExpressionName(), date));
            } else {
                if (!ParameterKit.isEmpty(value)) {
                    try {
                        ParameterKit.checkTypeInValue(value, valueFormat, valueType);
                    } catch (InvalidParameterException e) {
                        // A type-check failure becomes a WRException carrying the checker's own
                        // message.
                        throw new WRException(524330, e.getMessage());
                    }

                    values.addElement(new UnevaluatedValueListItem(value));
                }
            }
        }

        return values;
    }

}
