/*
 * Answers a resource-tree request. It gathers a path, recursion level, permission mask, tree type
 * and extension filter, then passes them with the current user to ResourceKit.getResourceTree.
 * These settings come from the JSON tree definition in jrd_objdef when one is present. Otherwise
 * they come from separate jrd_* request parameters, each with its own default.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.TreeDef;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;

import java.util.Set;

public class GetResourceTreeAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    ActionResultImpl result = new ActionResultImpl();
    String path = null;
    int recursiveLevel = 0;
    int treePermission = 0;
    Set filterSet = null;
    int treeType = 0;
    UserInfo userInfo = null;
    String treeDef = (String) actionParameter.getParameter("jrd_objdef");
    if (treeDef != null)
    {
      TreeDef def = null;
      try
      {
        def = TreeDef.parse(treeDef);
      }
      catch (JSONException e)
      {
        // A malformed definition ends the request with an exception that wraps the parse error; it
        // does not fall back to the separate parameters.
        throw new WRException(196610, e);
      }
      recursiveLevel = ResourceKit.getRecursiveLevel(def.isRecursive(), def.getPath());
      path = def.getPath();
      treePermission = def.getPermission();
      // The definition's filter string becomes a single set entry as it stands, unlike jrd_exts
      // below, which is split on commas.
      filterSet = Tools.stringArrayToSet(new String[] { def.getFilter() });
      treeType = def.getTreeType() > 0 ? def.getTreeType() : 3;
      userInfo = E.getUserInfo();
    }
    else
    {
      path = (String) actionParameter.getRequestParameter("jrd_path");
      recursiveLevel = ResourceKit.getRecursiveLevel(actionParameter.getRequestParameter("jrd_recursive"), path);
      Object object = actionParameter.getRequestParameter("jrd_permission");
      // A missing permission defaults to 1, and the mask keeps only the low four bits, so a value
      // of 0x13 becomes 3.
      treePermission = (object != null ? ((Integer) object).intValue() : 1) & 15;
      object = actionParameter.getRequestParameter("jrd_treetype");
      treeType = object != null ? ((Integer) object).intValue() : 3;
      // A tree type of zero or below is replaced by 3, the same default used when the parameter is
      // missing.
      treeType = treeType > 0 ? treeType : 3;
      object = actionParameter.getRequestParameter("jrd_exts");
      filterSet = Tools.stringArrayToSet(
          (object != null ? (String) object : "cls,clx,cls.xml,rpt,wls,dsh,lc,cat,cat.xml,va").split(","));
      userInfo = E.getUserInfo();
    }
    result.setResultObject(ResourceKit.getResourceTree(userInfo, path, recursiveLevel, treePermission, treeType, filterSet));
    return result;
  }
}
