/*
 * Renders a report field as a hidden input through its own template; it extends TextField but
 * replaces render entirely. The id comes from the template instance name, the name from the Name
 * property, and the value from the field's real text passed through transactValueStr. Outside RSD
 * mode, the template's JetRptMode supplies the current renderer, from which the context builds the
 * action attributes. Otherwise the template's "actions" view logic is hidden.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

public class HiddenField extends TextField {

    public HiddenField (JRObjectResult obj, RuntimeInfo context) {
        super(obj, context);
    }

	@Override
	public void render(RenderBuffer out) throws WRException {
		super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(HiddenField.class.getName()));
            DSField df = (DSField) dsObj;

            String name = df.getTemplate().getInstName();
            // The Name property must exist, since getObject is called on it directly; only its
            // value may be null.
            String heName = (String) df.getPropertyByName("Name").getObject();

            setProperty("id", name);
            // A null name becomes an empty string, so the attribute is still written.
            setProperty("name", heName == null ? "" : heName);

            //填充 value 值
            String text = ExportHelper.transactValueStr(ExportHelper.getRealText(df));
            setProperty("value", text);
            JetRptMode jetRptMode = null;
            // In RSD mode jetRptMode stays null, which leads to the else branch that hides the
            // actions.
            if(!ctx.isRsd()){
                jetRptMode = ((JRObjectTemplate)df.getTemplate()).getJetRptMode();
           }

           // This test is also false when a non-RSD template has no JetRptMode.
           if (jetRptMode != null) {
               RptRenderer render = jetRptMode.getCurrentRender();
               String dsId = ctx.getDSId(df);
               // Each row of actionList is a key and value pair, joined with "=" by
               // wrapKeyValuePair and appended in list order.
               String[][] actionList = ctx.buildActionList(render, dsId);
               String actions = "";
               for (int i = 0; i < actionList.length; i++) {
                   actions += ExportHelper.wrapKeyValuePair(actionList[i][0], actionList[i][1], "=");
               }
               setProperty("actions", actions);
           }
           else {
               (viewLogic.getViewLogic("actions")).setVisible(false);
           }
            out.append(toHTMLString());
        }
        catch (Exception e) {
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        }
        finally {
            super.afterRender();
        }
	}

}
