/*
 * Builds a ParameterDef for the business parameter named by jrd_column and returns it under the
 * key "paramDef". The name is resolved through a scope built from the report's catalog and current
 * report, and the same scope is reused for chain levels and sort columns. A cascading parameter
 * becomes a definition of type 3 whose child list holds every level of its chain, top level first.
 * A plain parameter gets type 2 when bound to a column and 1 otherwise, and is filled by
 * fillParameterDef. A chain level name that does not resolve aborts the whole build with a
 * WRException.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.formula.ParamDesc;
import jet.parameter.UserInput;
import jet.parameter.definition.ActionOnValueChange;
import jet.parameter.definition.ValueListSortInfo;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

@SuppressWarnings({ "unused", "unchecked" })
public class GetParameterDefAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter)
            throws WRException {
        AbStructuredEngine se = getStructuredEngine();
        WebReport webReport = se.getWebReport();
        JetUUniverse universe = webReport.getCatalog();
        JetRptReport jetRptReport = webReport.getJetRptSet().getCurReport();
        String pCol = actionParameter.getAllParameters().getProperty("jrd_column");
        // The scope is created once and handed down, so every name lookup in the chain walks and
        // the sort-by conversion goes against the same catalog and report.
        Scope dummyScope = DataKit.buildBusinessScope(universe, jetRptReport, null, null, null, 2);
        JetUParameter uParameter = (JetUParameter) (Object) dummyScope.getResourceEntity(pCol, false);
        ParameterDef paramDef = buildParameterDef(uParameter, dummyScope);

        ResultObjectImpl resultObjectImpl = new ResultObjectImpl();
        resultObjectImpl.put("paramDef", paramDef);

        return new ActionResultImpl(resultObjectImpl);
    }

    // The type is set before the fill methods run because fillParameterDef reads it back through
    // getType to choose between a value list and column binding.
    private ParameterDef buildParameterDef(JetUParameter uParameter, Scope dummyScope) {
        ParameterDef paramDef = new ParameterDef();
        ParamDesc pDesc = uParameter.getParamDesc();
        // For a cascading parameter the outer definition is named by the chain ID and gets only
        // the data source, query and business names. Data type, limits, flags and sorting are set
        // on each child definition instead.
        if (pDesc.isCascading()) {
            paramDef.setType(3);
            fillCascadingParams(paramDef, pDesc, dummyScope);
        } else {
            paramDef.setName(pDesc.getName());
            if (pDesc.isBindColumn()) {
                paramDef.setType(2);
            } else {
                paramDef.setType(1);
            }
            fillParameterDef(paramDef, pDesc); // fill base infos
        }

        return paramDef;
    }

    /**
     * Fill the cascading param for the cascading param or parent paramdef.
     */
    private void fillCascadingParams(ParameterDef paramDef, ParamDesc pDesc,
            Scope dummyScope) {
        paramDef.setName(pDesc.getChainID());
        paramDef.setDataSourceName(pDesc.getDataSource());
        paramDef.setQueryName(pDesc.getQueryName());
        paramDef.setBusinessName(pDesc.getBVName());
        // orderedParams runs from the top level down. For a chain A, B, C requested through B it
        // is [A, B, C], so the same child order results whichever level was asked for.
        List<ParamDesc> orderedParams = collectCascadingParams(pDesc, dummyScope);
        List<ParameterDef> params = new ArrayList<ParameterDef>();
        ParamDesc currentPDesc;
        ParameterDef paramDefRet;
        // The update clause adds each child only after the body has filled it, so params keeps the
        // order of orderedParams.
        for (java.util.Iterator<ParamDesc> it = orderedParams.iterator(); it.hasNext(); params.add(paramDefRet)) {
            currentPDesc = it.next();
            paramDefRet = new ParameterDef();
            paramDefRet.setName(currentPDesc.getName());
            paramDefRet.setSetAsParam(currentPDesc.isSetAsParameter());
            paramDefRet.setDistinct(currentPDesc.isDistinct());
            String bCol = currentPDesc.getColumn();
            paramDefRet.setBindColumn(bCol);
            Vector<String> bCols = currentPDesc.getColumns();
            // The first display column is used when any exist; otherwise the bind column doubles
            // as the display column.
            if (bCols != null && bCols.size() > 0) {
                paramDefRet.setBindDispColumn(bCols.get(0));
            } else {
                paramDefRet.setBindDispColumn(bCol);
            }
            paramDefRet.setDataSourceName(currentPDesc.getDataSource());
            paramDefRet.setQueryName(currentPDesc.getQueryName());
            paramDefRet.setBusinessName(currentPDesc.getBVName());
            Vector<String> limits = currentPDesc.getLimit();
            // The limit vector holds the minimum and an optional maximum. ["10","20"] gives min
            // "10" and max "20", and ["10"] gives min "10" and max null. With no limits, neither
            // setter is called.
            if (limits != null && limits.size() > 0) {
                String limitmin = limits.get(0);
                String limitmax = null;
                if (limits.size() > 1) {
                    limitmax = limits.get(1);
                }
                paramDefRet.setLimitMin(limitmin);
                paramDefRet.setLimitMax(limitmax);
            }

            paramDefRet.setDataType(currentPDesc.getType());
            paramDefRet.setUserFormat(currentPDesc.getFormat());
            boolean isMultiple = currentPDesc.isMultipleValue();
            paramDefRet.setMultiple(isMultiple);
            // A single-value parameter always reports allowAll as true; only a multiple-value one
            // takes the flag from its description.
            paramDefRet.setAllowAll(isMultiple ? currentPDesc.isAllowAll() : true);
            paramDefRet.setAllowTypeIn(currentPDesc.isAllowTypeIn());
            paramDefRet.setRequired(currentPDesc.isRequired());
            paramDefRet.setPrompt(currentPDesc.getPrompt());
            paramDefRet.setBlankNull(currentPDesc.isStringNull);
            paramDefRet.setUseCurDateTime(currentPDesc.isUseCurrentDate());
            paramDefRet.setUseCurDateTimeBlank(currentPDesc.isUseCurrentDateWhenBlank());
            paramDefRet.setValidateType(currentPDesc.getWhenOutOfRange());
            paramDefRet.setFromAPI(currentPDesc.isGetValueFromAPI());

            // Only the name of the value-change action is carried over; a description without one
            // leaves onChange unset.
            ActionOnValueChange aovc = currentPDesc.getDefinition().getValueChangeAction();
            if (aovc != null) {
                paramDefRet.setOnChange(aovc.getBLName());
            }

            // Without sort info the sort is set to 0. With sort info but no sort-by columns, only
            // the sort type is set and sortBy stays unset. Sort-by columns are converted against
            // the shared scope.
            ValueListSortInfo sortInfo = currentPDesc.getDefinition().getSortInfo();
            if (sortInfo != null) {
                paramDefRet.setSort(sortInfo.getSortType());
                Vector sbs = sortInfo.getSortByColumns();
                if (sbs != null) {
                    paramDefRet.setSortBy(ExpressionKit.sortByColumns2SortDef(sbs, dummyScope));
                }
            } else {
                paramDefRet.setSort(0);
            }
        }

        paramDef.setCascadingParams(params);
    }

    // Fills a non-cascading definition. The branch on getType depends on buildParameterDef having
    // set 1 or 2 first: type 1 gets a value list, any other type gets column binding.
    private void fillParameterDef(ParameterDef paramDef, ParamDesc pDesc) {
        Vector<String> limits = pDesc.getLimit();
        if (limits != null && limits.size() > 0) {
            String limitmin = limits.get(0);
            String limitmax = null;
            if (limits.size() > 1) {
                limitmax = limits.get(1);
            }
            paramDef.setLimitMin(limitmin);
            paramDef.setLimitMax(limitmax);
        }
        String type = pDesc.getType();
        paramDef.setDataType(type);
        // String parameters take their format from the stringFormat field, compared
        // case-insensitively; every other type, including null, uses getFormat.
        if ("String".equalsIgnoreCase(type)) {
            paramDef.setUserFormat(pDesc.stringFormat);
        } else {
            paramDef.setUserFormat(pDesc.getFormat());
        }
        List<ParameterValueItem> paramDefItems = new ArrayList<ParameterValueItem>();
        boolean useCurrentDate = pDesc.isUseCurrentDate();
        boolean useCurDateTimeBlank = pDesc.isUseCurrentDateWhenBlank();
        paramDef.setUseCurDateTime(useCurrentDate);
        paramDef.setUseCurDateTimeBlank(useCurDateTimeBlank);
        paramDef.setDistinct(pDesc.isDistinct());
        if (paramDef.getType() == 1) {
            // A Date, DateTime or Time parameter that uses the current date gets the dynamic
            // template as its only value-list item instead of the static values.
            if (isDateTime(type) && (useCurrentDate || useCurDateTimeBlank)) {
                String dynamicString = pDesc.getDynamicTemplate();
                ParameterValueItem item = new ParameterValueItem();
                item.setUserInput(dynamicString);
                paramDefItems.add(item);
                paramDef.setValueList(paramDefItems);
            } else {
                if (paramDefItems != null) {
                    // Static values are read with the en_US locale, independent of the action's
                    // locale. A null value vector reaches toParameterValueItems and sets a null
                    // value list.
                    paramDef.setValueList(toParameterValueItems(pDesc.getValues(new Locale("en", "US"))));
                }
            }
        } else {
            // A column-bound parameter gets its binding and query source instead of a value list.
            // As for cascading children, the first display column wins and the bind column is the
            // fallback.
            String bCol = pDesc.getColumn();
            paramDef.setBindColumn(bCol);
            Vector<String> bCols = pDesc.getColumns();
            if (bCols != null && bCols.size() > 0) {
                paramDef.setBindDispColumn(bCols.get(0));
            } else {
                paramDef.setBindDispColumn(bCol);
            }
            paramDef.setDataSourceName(pDesc.getDataSource());
            paramDef.setQueryName(pDesc.getQueryName());
            paramDef.setBusinessName(pDesc.getBVName());
        }
        paramDef.setRequired(pDesc.isRequired());
        paramDef.setPrompt(pDesc.getPrompt());
        paramDef.setBlankNull(pDesc.isStringNull);
        paramDef.setUseCurDateTime(pDesc.isUseCurrentDate());
        paramDef.setUseCurDateTimeBlank(pDesc.isUseCurrentDateWhenBlank());
        paramDef.setAllowTypeIn(pDesc.isAllowTypeIn());
        paramDef.setValidateType(pDesc.getWhenOutOfRange());
        boolean isMultiple = pDesc.isMultipleValue();
        paramDef.setAllowAll(isMultiple ? pDesc.isAllowAll() : true);
        paramDef.setFromAPI(pDesc.isGetValueFromAPI());
        paramDef.setMultiple(isMultiple);
        // Row-level security and the hide-when-single-value flag are set only here, so cascading
        // children never carry them.
        paramDef.setRlSecurity(pDesc.getSecurityEntry());
        paramDef.setHideParamSingle(pDesc.isHideParameterWhenSingleValueReturn());

        ActionOnValueChange aovc = pDesc.getDefinition().getValueChangeAction();
        if (aovc != null) {
            paramDef.setOnChange(aovc.getBLName());
        }
    }

    // Matches the three temporal type names case-insensitively; any other name, and null, gives
    // false.
    private boolean isDateTime(String dataType) {
        return "Date".equalsIgnoreCase(dataType)
                || "DateTime".equalsIgnoreCase(dataType)
                || "Time".equalsIgnoreCase(dataType);
    }

    // Converts each UserInput into a ParameterValueItem in vector order. A null vector yields null
    // rather than an empty list.
    private List toParameterValueItems(Vector vector) {
        if (vector == null) {
            return null;
        }
        AbStructuredEngine se = getStructuredEngine();
        WebReport webReport = se.getWebReport();
        List<ParameterValueItem> items = new ArrayList<ParameterValueItem>();
        // Selected dates are formatted with the report time zone of the report info's owner, not a
        // zone taken from the action's request.
        UserInfo ui = webReport.getReportInfo().getOwner();
        for (java.util.Iterator<UserInput> it = vector.iterator(); it.hasNext();) {
            UserInput userInput = it.next();
            ParameterValueItem item = new ParameterValueItem();
            item.setExpression(userInput.isExpression());
            item.setSelectedDate(ParameterKit.formatDate(userInput.getSelectedDate(), null, ui.getRptTimeZone()));
            item.setExpressionName(userInput.getExpressionName());
            item.setUserInput(userInput.getUserInput());
            items.add(item);
        }

        return items;
    }

    // Joins previous levels, pDesc and next levels, each part already top-down. Previous [A],
    // current B and next [C, D] give [A, B, C, D].
    private List collectCascadingParams(ParamDesc pDesc, Scope dummyScope) {
        List<ParamDesc> params = new ArrayList<ParamDesc>();
        List<ParamDesc> previousLevels = getPreviousLevels(pDesc, dummyScope);
        List<ParamDesc> nextLevels = getNextLevels(pDesc, dummyScope);
        params.addAll(previousLevels);
        params.add(pDesc);
        params.addAll(nextLevels);
        return params;
    }

    // Walks upward through previous-level names and inserts each description found at the front.
    // Starting from C, whose previous is B and whose previous is A, B is added first, then A goes
    // before it, giving [A, B].
    private List getPreviousLevels(ParamDesc pDesc, Scope dummyScope) {
        ParamDesc currentPDesc;
        List<ParamDesc> params = new ArrayList<ParamDesc>();
        String currentParamName = pDesc.getPreviousLevel();

        // The update step reads the previous level of the description just found, so the walk
        // stops only at a level whose previous-level name is empty.
        for (currentPDesc = null; !ParameterKit.isEmpty(currentParamName); currentParamName = currentPDesc
                .getPreviousLevel()) {
            JetUParameter uCurrentParam = (JetUParameter) (Object) dummyScope
                    .getResourceEntity(currentParamName, false);
            if (uCurrentParam != null) {
                currentPDesc = uCurrentParam.getParamDesc();
                params.add(0, currentPDesc);
            } else {
                // An unresolvable level name throws instead of returning a partial chain, so the
                // caller gets either the full chain or no definition.
                throw new WRException(524331,
                        "Invalid cascading parameter.");
            }
        }

        return params;
    }

    // Walks downward through next-level names and appends each one, so the list runs from the
    // level directly below pDesc to the last level.
    private List getNextLevels(ParamDesc pDesc, Scope dummyScope) {
        ParamDesc nextPDesc;
        List<ParamDesc> params = new ArrayList<ParamDesc>();
        String nextParamName = pDesc.getNextLevel();
        for (nextPDesc = null; !ParameterKit.isEmpty(nextParamName); nextParamName = nextPDesc.getNextLevel()) {
            JetUParameter uNextParam = (JetUParameter) (Object) dummyScope.getResourceEntity(nextParamName, false);
            if (uNextParam != null) {
                nextPDesc = uNextParam.getParamDesc();
                params.add(nextPDesc);
            } else {
                throw new WRException(524331, "Invalid cascading parameter.");
            }
        }

        return params;
    }

}
