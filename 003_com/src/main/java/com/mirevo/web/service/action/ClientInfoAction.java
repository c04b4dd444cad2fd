/*
 * Stores the client description sent with the request on the process as a ClientInfoImpl.
 */
package com.mirevo.web.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ClientInfoImpl;
import com.mirevo.web.util.json.JSONObject;

/**
 * Action that prepares the client information.
 */
@SuppressWarnings("serial")
public final class ClientInfoAction extends AbstractAction0
{
  /*
   *  (non-Javadoc)
   * @return
   * @see com.mirevo.web.Action#isRestricted()
   */
  public boolean isRestricted()
  {
    // This action may run unrestricted, unlike the base default.
    return false;
  }

  /**
   *  (non-Javadoc)
   * @see com.mirevo.web.service.action.AbstractAction0#_doAction(com.mirevo.web.ActionParameter)
   */
  protected ActionResult _doAction(ActionParameter parameter)
  {
    JSONObject clientInfo = (JSONObject) parameter.getRequestParameter("jrd_objdef");

    // Without `jrd_objdef`, any earlier `clientInfo` on the process is left unchanged. The default
    // empty result is returned in both cases.
    if (clientInfo != null)
    {
      proc.setAttribute("clientInfo", new ClientInfoImpl(clientInfo));
    }
    return super._doAction(parameter);
  }
}
