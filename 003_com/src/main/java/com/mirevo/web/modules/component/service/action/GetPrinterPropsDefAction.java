/*
 * Gets the LCSetEngineImpl stored as the "lcse" attribute of the object returned by getProductDir.
 * It asks that engine's service context for the available printers and returns them in a
 * PrinterPropsDef as the result object.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.PrinterPropsDef;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;

import java.util.Collection;

public class GetPrinterPropsDefAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {

        LCSetEngineImpl lcse = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        Collection printers = lcse.getServiceContext().getAvailablePrinters();

        PrinterPropsDef ppd = new PrinterPropsDef();
        ppd.setPrinters(printers);

        ActionResultImpl actionResult = new ActionResultImpl();
        actionResult.setResultObject(ppd);

        return actionResult;
    }

}
