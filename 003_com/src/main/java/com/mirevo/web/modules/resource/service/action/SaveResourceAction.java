/*
 * Saves a resource described by the JSON save definition in jrd_savedef, calling
 * ResourceKit.saveAs for the current user. A missing definition and a WRException from saving are
 * both returned inside the action result instead of being thrown.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.json.JSONObject;

public final class SaveResourceAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    Object object = actionParameter.getRequestParameter("jrd_savedef");
    if (object == null)
      return new ActionResultImpl(new WRException(524293, "jrd_savedef is null."));
    SaveAsDef saveAsDef = SaveAsDef.parse((JSONObject) object);
    // The process id has to go into the attached object before the call, because saveAs receives
    // that same object.
    saveAsDef.getAttachedObject().put("j$vm_pid", E.getPID());
    try
    {
      ResourceKit.saveAs(saveAsDef, E.getUserInfo(), saveAsDef.getAttachedObject());
    }
    catch (WRException e)
    {
      return new ActionResultImpl(e);
    }
    return new ActionResultImpl();
  }

}
