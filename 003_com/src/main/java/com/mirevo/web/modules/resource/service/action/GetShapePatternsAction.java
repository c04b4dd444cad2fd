/*
 * Returns the shape-pattern list from the shared resource environment, fetched by calling
 * getShapePatterns with a null argument. The list is wrapped in a ResultObjectImpl inside an
 * action result, and no request parameter is read.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.modules.resource.service.util.SystemResource;

import java.util.List;

public class GetShapePatternsAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    List shapePatterns = SystemResource.getResourceEnv().getShapePatterns(null);
    ActionResultImpl result = new ActionResultImpl();
    ResultObjectImpl resultObject = new ResultObjectImpl(shapePatterns);
    result.setResultObject(resultObject);
    return result;
  }
}
