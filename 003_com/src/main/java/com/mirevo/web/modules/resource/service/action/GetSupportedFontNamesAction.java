/*
 * Returns the font names reported by ResourceKit, wrapped as a JCollection in an action result; no
 * request parameter is read.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

public class GetSupportedFontNamesAction extends AbstractAction
{
  public ActionResultImpl _doAction(ActionParameter actionParameter)
  {
    return new ActionResultImpl(new JCollection(ResourceKit.getSupportedFontNames()));
  }
}
