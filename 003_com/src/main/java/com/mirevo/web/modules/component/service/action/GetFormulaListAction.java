/*
 * Lists the on-the-fly formulas visible in one business scope whose formula type matches the
 * request. The scope is built from the current report, the catalog and the data source, query and
 * business view names in the request. filterFormulas keeps the matching formulas, and
 * buildFormulaNodes turns each into a JNodeImpl carrying names, expression, SQL type, format and
 * flags, which are serialised under "formulas". The NLS settings are stored in NLSKit before the
 * nodes are built, because buildFormulaNodes reads them back from there.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.util.nls.NLSApplyParam;

public class GetFormulaListAction extends AbstractAction {
    @Override
    public ActionResult _doAction(ActionParameter actionParameter) throws WRException {
        JMap jrdParams = actionParameter.getAllParameters();
        String typeStr = jrdParams.getProperty("jrd_type");
        // Type 100 is used when jrd_type is absent; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int type = 100;
        if (typeStr != null) {
            type = Integer.parseInt(typeStr);
        }
        String dataSource = jrdParams.getProperty("jrd_datasource_name");
        String queryName = jrdParams.getProperty("jrd_query_name");
        String bvName = jrdParams.getProperty("jrd_bv_name");
        WebReport wReport = this.getStructuredEngine().getWebReport();
        // Without a web report the reply is an empty result rather than an error.
        if (wReport == null) {
            return new ActionResultImpl();
        }
        Scope scope = DataKit.buildBusinessScope(wReport.getCatalog(), wReport.getJetRptSet().getCurReport(), dataSource, queryName, bvName, 2);
        List formulaList = this.filterFormulas(type, scope);
        NLSApplyParam nlsParams = wReport.getNLS();
        // When the report has no NLS settings, buildFormulaNodes uses whatever NLSKit already
        // holds.
        if (nlsParams != null) {
            NLSKit.setNLSApplyParam(nlsParams);
        }
        List nodes = this.buildFormulaNodes(formulaList, scope);
        JSONArray formulasArray = new JSONArray();
        for (JNodeImpl node: (List<JNodeImpl>)nodes) {
            formulasArray.put(node.toJSONObject());
        }
        ResultObjectImpl ro = new ResultObjectImpl();
        ro.put("formulas", formulasArray);
        ActionResultImpl ar = new ActionResultImpl();
        ar.setResultObject(ro);
        return ar;
    }

    /**
     * Keeps only the formulas whose type equals the requested type, in their original order. The
     * type is computed by ReportTools for the scope's catalog and data source.
     */
    private List filterFormulas(int type, Scope scope) {
        List formulas = DataKit.getFlyFormulas(scope);
        List<JetRptFlyFormula> resultFly = new ArrayList<JetRptFlyFormula>();
        for (JetRptFlyFormula jrff: (List<JetRptFlyFormula>)formulas) {
            JetUFormula jrfm = jrff.getJetUFormula();
            String dsName = scope.getDataSourceName();
            if (ReportTools.getFormulaType(scope.getCatalog(), dsName, jrfm) == type) {
                resultFly.add(jrff);
            }
        }
        return resultFly;
    }

    private List buildFormulaNodes(List formulas, Scope scope) {
        List<JNodeImpl> formulaNodes = new ArrayList<JNodeImpl>();
        NLSApplyParam nlsParam = NLSKit.getNLSApplyParam();
        for (JetRptFlyFormula jrm: (List<JetRptFlyFormula>)formulas) {
            FlyFormulaInfo ffi = DataKit.getFlyFormulaInfo(jrm, scope);
            // The node's name, its qualified display name and the NLS lookup key are all the
            // business-qualified display name; only the value is translated.
            JNodeImpl throwaway = new JNodeImpl(ResourceTypes.FORMULA.intType(), ffi.getBusinessQualifyDisplayName());
            final String name = ffi.getBusinessQualifyDisplayName();
            throwaway.setQualifyDispName(name);
            final String nlsStr = DataKit.getNLSString(name, nlsParam);
            throwaway.setValue(nlsStr);
            throwaway.setDescription(throwaway.getInstName());
            throwaway.setAttribute("exp", ffi.getFormulaExpression());
            throwaway.setAttribute("useType", Integer.toString(jrm.getRoleType()));
            int type = ReportTools.getFormulaType(scope.getCatalog(), scope.getDataSourceName(), jrm.getJetUFormula());
            // Formula types 102, 103 and 105 set groupBy to "true"; every other type sets "false".
            throwaway.setAttribute("groupBy", Boolean.toString(type == 103 || type == 105 || type == 102));
            throwaway.setSqlType(ffi.getSqlType());
            throwaway.setMappingName(ffi.getMappingName());
            final JetUFormula uf = jrm.getJetUFormula();
            // isRunningTotal is set only when the formula carries formula info; otherwise the
            // attribute is absent.
            if (uf != null && uf.getFormulaInfo() != null) {
                throwaway.setAttribute("isRunningTotal", Boolean.toString(uf.getFormulaInfo().isRefRunningTotal()));
            }
            throwaway.setDataSourceName(scope.getDataSourceName());
            throwaway.setQueryName(scope.getQueryName());
            throwaway.setFormatPattern(DataTypeUtils.getDefaultFormat(ffi.getSqlType()));
            throwaway.setAttribute("canSum", String.valueOf(jrm.getJetUFormula().canSummary()));
            // The id is computed from the data source, query, business view and the unqualified
            // business display name, not the qualified one used for the node's name.
            Object id = Tools.getUniqueID(new String[]{scope.getDataSourceName(), scope.getQueryName(), scope.getBVName(), ffi.getBusinessDisplayName()});
            throwaway.setAttribute("id", id.toString());
            // A SQL type of Integer.MAX_VALUE flags the node with error "1".
            if (throwaway.getSqlType() == Integer.MAX_VALUE) {
                throwaway.setAttribute("error", "1");
            }
            formulaNodes.add(throwaway);
        }
        return formulaNodes;
    }
}
