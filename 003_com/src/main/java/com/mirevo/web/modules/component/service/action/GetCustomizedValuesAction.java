/*
 * Returns a filter control's customized value list. The jrd_objdef request parameter is parsed
 * into a FilterControlDef. FilterCtrlTool then builds the values using the lcse engine stored on
 * the product directory, and the result is given the action's locale.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class GetCustomizedValuesAction extends AbstractAction
{
    protected ActionResult _doAction( ActionParameter p_param )
    {
        Object objDef = p_param.getRequestParameter("jrd_objdef");
        // A missing definition is returned as error 524293 inside the result rather than thrown.
        if (null == objDef)
        {
            return new ActionResultImpl(new WRException(524293,
                    "jrd_objdef" + "is null."));
        }
		
        FilterControlDef fcDef = null;
        try
        {
            // A JSONObject or String is parsed; any other object is cast to FilterControlDef as it
            // stands.
            if (objDef instanceof JSONObject)
            {
            	fcDef = FilterControlDef.parse( (JSONObject)objDef );
            }
            else if (objDef instanceof String)
            {
            	fcDef = FilterControlDef.parse( (String)objDef );
            }
            else
            {
            	fcDef = (FilterControlDef) objDef;
            }
        }
        catch (JSONException e)
        {
            // Parse failures are logged and returned as an error result, not thrown.
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }
        
        // The lcse attribute is passed to FilterCtrlTool as it is, null included.
        final LCSetEngineImpl lCSetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        ValueDataResult vdr =  FilterCtrlTool.getCustomizeValuesList(lCSetEngine, fcDef);
        vdr.setLocale(locale);
        return new ActionResultImpl(vdr);
    }
 
}
