/*
 * Builds a wizard component definition from an existing report component. It resolves the
 * container named by jrd_comp, classifies it by type, converts it with the matching
 * EngineInfo2ComponentDef method, attaches the container's title as a label and returns the
 * definition as the result object. NLS settings and dynamic display names are handed to NLSKit and
 * EngineInfo2ComponentDef through class-level setters before the conversion runs.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.webreport.service.util.EngineInfo2ComponentDef;
import com.mirevo.web.util.JMap;

import java.util.Map;

import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.rptservice.api.RptSetDirectInfo;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public class EnterWizardAction extends AbstractAction {
    /**
     * Method _doAction
     *
     * @param param ActionParameter
     * @return the ActionResult
     */
    public ActionResultImpl _doAction(ActionParameter param) {
        // Figure out what component we are dealing with
        JMap requestParameters = param.getAllParameters();
        String component = requestParameters.getProperty("jrd_comp");
        JetRptObject container = getContainerComponent(component);
        // The numeric type selects the conversion branch below; any value other than 1, 3, 4 or 5
        // throws RuntimeException.
        int componentType = ComponentKit.getContainerType(container);

        ComponentDef cd = null;

        // 1.Get JET Report & Universe
        WebReport webReport = this.getStructuredEngine().getWebReport();

        JetUUniverse universe = webReport.getCatalog();
        UserInfo owner = webReport.getReportInfo().getOwner();
        RptSetDirectInfo rptSetDirectInfo = webReport.getRptSetDirectInfo();
        String reportName = webReport.getCurrentReportSheet();
        // important for NLS
        NLSApplyParam nlsApplyParam = webReport.getNLS();
        // A null NLS parameter, or a null display name map below, skips its setter call instead of
        // passing null on.
        if (nlsApplyParam != null)
            NLSKit.setNLSApplyParam(nlsApplyParam);

        // get dynamic bv element's display name.
        Map disPlayNameMap = DataKit.getDyBVElementDisplayName(owner);
        if (disPlayNameMap != null)
            EngineInfo2ComponentDef.setDyBVElementDisplayName(disPlayNameMap);
        
        switch (componentType) {
            case 4:
                cd = EngineInfo2ComponentDef.getChartDef(universe, (JetRptChartPlatform) container, owner);
                // Only the chart and crosstab branches attach used resources, gathered without
                // parameters for this component in the current report sheet.
                cd.setUsedResource(DataKit.getComponentUsedResourceWithoutParams(universe, rptSetDirectInfo, null, reportName, component, owner));
                break;
            case 5:
				cd = EngineInfo2ComponentDef.getGMapDef(universe, (JetRptGMap)container, owner);
				break;
            case 1:
                // Casting through Object makes the compiler accept the cast to JetRptNewTable; the
                // type is still checked at runtime.
                cd = EngineInfo2ComponentDef.getTableDef(universe, (JetRptNewTable) (Object) container, owner);
                break;
            case 3:
                cd = EngineInfo2ComponentDef.getCrosstabDef(universe, (JetRptCTCrossTab) container, owner);
                cd.setUsedResource(DataKit.getComponentUsedResourceWithoutParams(universe, rptSetDirectInfo, null, reportName, component, owner));
                break;
            default:
                throw new RuntimeException("Unknown component type " + componentType);
        }

        // Get Title Object
        JetRptTitleTextField title = null;
        // Only data containers carry a title object; for other components title stays null and no
        // label is set.
        if (container instanceof JetRptDataContainer) {
            title = ((JetRptDataContainer) container).getTitleObject();
        }

        // set title label
        if (title != null) {
            // The label text comes from the title's Text property, so that property must be set or
            // toString throws NullPointerException.
            LabelDef labelDef = new LabelDef(title.getProperty("Text").toString());
            EngineInfo2ComponentDef.JetLabelToLabelDef(title, labelDef);
            cd.setTitle(labelDef);
        }

        // 6. Set ActionResult
        ActionResultImpl ar = new ActionResultImpl();
        // A null definition leaves the result without an object instead of failing.
        if (cd != null)
            ar.setResultObject(cd);
        return ar;

    }

}
