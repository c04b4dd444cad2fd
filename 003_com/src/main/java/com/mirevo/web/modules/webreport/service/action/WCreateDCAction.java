/*
 * Inserts a data component into the report. Subclasses only parse the JSON definition through
 * `getComponentDef`. The base class puts the parsed definition, the catalog's qualified name and
 * any translated expression into the request's parameter map, and `InsertKit` then reads them from
 * there. After insertion, the component's title label, if any, becomes the result object, and
 * chart definitions also have their original pictures copied into the catalog folder.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.webreport.service.util.InsertKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.JMap;

import jet.universe.JetUUniverse;

public abstract class WCreateDCAction extends AbstractAction0 {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        ComponentDef compDef = null;
        JMap properties = param.getAllParameters();
        String defParam = properties.getProperty("jrd_objdef");

        try {
            compDef = getComponentDef(defParam);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }
        // The raw JSON string in the shared parameter map is replaced by the parsed object, so
        // `InsertKit` receives the definition rather than text.
        properties.put("jrd_objdef", compDef);
        AbStructuredEngine engine = getStructuredEngine();
        WebReport webReport = engine.getWebReport();
        JetUUniverse universe = webReport.getCatalog();
        properties.put("jrd_catalog", universe.getQualifyName());

        Expression expression = compDef.getExpression();
        // Without an expression, no "jrd_exp" entry is added to the map.
        if (expression != null)
            try {
                properties.put("jrd_exp", ExpressionKit.transExpression(expression));
            } catch (WRException e) {
                Logger.logE(e);
                return new ActionResultImpl(e);
            }

        try {
            InsertKit.InsertObject(webReport.getCatalog(), webReport.getJetRptSet(), properties);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        ActionResultImpl result = new ActionResultImpl();
        // The definition is read back from the parameter map after insertion instead of reusing
        // `compDef`.
        ComponentDef objDef = (ComponentDef) properties.get("jrd_objdef");
        LabelDef titleLabelDef = objDef.getTitle();
        if (titleLabelDef != null)
            result.setResultObject(titleLabelDef);

        getCurrentStatus();

        // Picture copying applies only to chart definitions.
        if (result.isOK() && objDef instanceof ChartDef) {
            TemplateKit.copyOrgPictures2CatalogFolder(getServiceContext(), webReport.getReportInfo().getCatalogResourceDef(), engine.getUserName(), (ChartDef) objDef);
        }

        return result;
    }

    /**
     * Parses the JSON text into a concrete definition; a failure must surface as a `WRException`,
     * which `_doAction` logs and returns.
     */
    abstract ComponentDef getComponentDef(String param) throws WRException;

}
