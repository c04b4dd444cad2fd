/*
 * Returns a freshly generated unique ID under the key `uuid` in a key-value map result.
 */
package com.mirevo.web.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.Tools;

@SuppressWarnings({
    "serial", "deprecation"
})
public final class GetUUIDAction extends AbstractAction0
{

  /**
   *  (non-Javadoc)
   * @see com.mirevo.web.service.action.AbstractAction0#_doAction(com.mirevo.web.ActionParameter)
   */
  protected ActionResult _doAction(ActionParameter parameter)
  {
    KVMapDef uuid = new KVMapDef();
    // Each call produces a new ID, and nothing is kept on the process.
    uuid.put("uuid", Tools.getUniqueID());
    return new ActionResultImpl(uuid);
  }
}
