/*
 * Answers heartbeat requests with the process's `exts` attribute, when it is present, as the
 * result object.
 */
package com.mirevo.web.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.ExternalEventResult;
import com.mirevo.web.modules.component.service.action.AbstractAction;

/**
 * Action that returns the pending external events of the process, if any.
 */
@SuppressWarnings("serial")
public class HeartBeatAction extends AbstractAction
{
  /**
   *  (non-Javadoc)
   * @see com.mirevo.web.modules.component.service.action.AbstractAction#_doAction(com.mirevo.web.ActionParameter)
   */
  protected ActionResult _doAction(ActionParameter parameter)
  {
    ExternalEventResult exts = (ExternalEventResult) proc.getAttribute("exts");
    ActionResultImpl result = new ActionResultImpl();
    // The attribute is read but not removed, so repeated heartbeats return the same events object.
    // When it is absent the result carries no object.
    if (exts != null)
    {
      result.setResultObject(exts);
    }
    return result;
  }
}
