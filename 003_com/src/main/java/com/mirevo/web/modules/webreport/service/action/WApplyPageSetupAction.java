/*
 * Applies a page definition to the current report. It records the definition's media type under
 * the "media" key of the key-value map kept in the report's `templateName`, then resizes the pages
 * through `TemplateKit`.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONException;

import jet.reportset.JetRptReport;

public class WApplyPageSetupAction extends AbstractAction0 {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        ActionResultImpl result = new ActionResultImpl();

        String pageDefStr = param.getAllParameters().getProperty("jrd_objdef");
        PageDef def = null;
        try {
            def = PageDef.parse(pageDefStr);
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        WebReport webReport = getStructuredEngine().getWebReport();
        JetRptReport report = webReport.getJetRptSet().getCurReport();
        String templateName = report.templateName.get();
        KVMapDef kvMapDef = null;
        try {
            // If `templateName` does not parse as a map, a new empty map is used; writing it back
            // then replaces the old text completely.
            kvMapDef = KVMapDef.parse(templateName);
        } catch (JSONException e) {
            kvMapDef = new KVMapDef();
        }

        // Only the "media" entry is overwritten, and all other keys in the map are kept.
        kvMapDef.put("media", Integer.toString(def.getMediaType()));
        report.templateName.set(kvMapDef.toString());

        try {
            // The template text is already updated at this point, so the media entry stays stored
            // even if the resize fails.
            TemplateKit.changePageSize(webReport.getCatalog(), report, def);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        return result;
    }

}
