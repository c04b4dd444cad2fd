/*
 * Returns one group of server constants chosen by jrd_type, which may be an Integer or a numeric
 * String. Types 1 and 6 give the page setup for the user's report locale, and type 6 adds the
 * printer list. Type 2 gives the supported report styles, type 4 gives the export dialog object
 * with those styles added, and type 5 gives the font names.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

/**
 * 获得服务器上各种通用常量的信息
 * <p>
 * 例如：制定的reportStyles信息
 */
public class GetProductConstantsAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter para) {
        Object allPara = para.getAllParameters().get("jrd_type");
        int type = -1;
        // A missing jrd_type is rejected; a value of any other class leaves type at -1.
        if (allPara != null) {
            if (allPara instanceof Integer) {
                type = ((Integer) allPara).intValue();
            } else if (allPara instanceof String) {
                type = Integer.parseInt((String) allPara);
            }
        } else {
            throw new WRException(524293, "Needs jrd_type to get product constants type");
        }
        ResultObject resultObject = null;
        switch (type) {
            case 1:
                resultObject = ResourceKit.getPageSetup(E.getUserInfo().getRptLocale());
                break;
            case 2:
                resultObject = new JCollection(ResourceKit.getSupportedReportStyles(E.getUserInfo()));
                break;
            case 4:
                resultObject = ResourceKit.getExportDialogObject(E.getUserInfo().getUserID());
                ((ResultObjectImpl) resultObject).put("styles", new JCollection(ResourceKit.getSupportedReportStyles(E.getUserInfo())));
                break;
            case 5:
                resultObject = new JCollection(ResourceKit.getSupportedFontNames());
                break;
            case 6:
                resultObject = ResourceKit.getPageSetup(E.getUserInfo().getRptLocale());
                ((ResultObjectImpl) resultObject).put("printers", new JCollection(ResourceKit.getPrinters()));
                break;
            // Unknown types produce a result whose object is null.
            default:
                break;
        }
        return new ActionResultImpl(resultObject);
    }
}
