/*
 * Searches the report resource store for a keyword and returns the matches as a flat list of
 * nodes. The request options become the bit flags given to ExResourceManager.searchNodes.
 * buildFolderNode sorts the returned PathInfo entries by name and turns each one into a node with
 * a display name, dates, a size and, for some types, a permission value or author details. Date
 * text follows the user's common preferences and locale.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jet.cs.util.APIUtil;
import jet.server.ServerEnv;
import jet.server.api.LCVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.Permissions;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.jrs.ExResourceManager;

public class SearchRptResourceAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    String timestamp = (String) actionParameter.getRequestParameter("timestamp");
    String keyword = (String) actionParameter.getRequestParameter("keyword");
    JSONObject options = (JSONObject) actionParameter.getRequestParameter("options");
    ResultObjectImpl result = new ResultObjectImpl();
    // The timestamp, keyword and options go back unchanged next to the results, so a response can
    // be paired with its request.
    result.put("timestamp", timestamp);
    result.put("keyword", keyword);
    result.put("options", options);
    // search flags passed to the resource manager
    int flags = 0;
    // Each option sets one bit: includeDynamic (default true) sets 1, insensitive left false sets
    // 4, wholeword sets 8 and fromStart sets 0x10. With every option at its default the flags are
    // 1 | 4 = 5.
    if (options.optBoolean("includeDynamic", true))
      flags |= 1;
    if (!options.optBoolean("insensitive", false))
      flags |= 4;
    if (options.optBoolean("wholeword", false))
      flags |= 8;
    if (options.optBoolean("fromStart", false))
      flags |= 0x10;
    UserInfo userInfo = E.getUserInfo();
    ExResourceManager resourceManager = ResourceKit.getResourceManager();
    List listPathInfos = resourceManager.searchNodes(userInfo.getUserID(), keyword, flags);
    JNodeImpl jNode = buildFolderNode(userInfo, resourceManager, listPathInfos);
    // When nothing matched, an empty list is put under nodes instead of the root's children.
    if (jNode.size() == 0)
      result.put("nodes", new LinkedList());
    else
      result.put("nodes", jNode.getChildren());
    return new ActionResultImpl(result);
  }

  /**
   * Builds the timestamp formatter with the user's locale. The default pattern holds unless the
   * user's common preferences store isFormat as the string true, in which case timestampFormat
   * replaces it.
   */
  private static SimpleDateFormat getDateFormat(UserInfo userInfo)
  {
    String format = "yyyy-MM-dd HH:mm:ss.SSS";
    KVMapDef kvpref = PreferenceKit.getUserPreference(userInfo, "common", null);
    if (kvpref != null)
    {
      Object object = kvpref.get("isFormat");
      if (object != null)
      {
        boolean isFormat = Boolean.parseBoolean((String) object);
        if (isFormat)
          format = (String) kvpref.get("timestampFormat");
      }
    }
    return new SimpleDateFormat(format, userInfo.getLocale());
  }

  private static String formatDate(SimpleDateFormat sdf, long last)
  {
    return sdf.format(new Date(last));
  }

  /**
   * Creates a folder root and adds one child per PathInfo, in name order; a null list returns the
   * empty root.
   */
  private JNodeImpl buildFolderNode(UserInfo userInfo, ExResourceManager resourceManager, List listPathInfo)
  {
    JNodeImpl rootNode = new JNodeImpl(ResourceTypes.FOLDER.intType());
    if (listPathInfo != null)
    {
      Tools.sort(listPathInfo, 0, new TreeComparator());
      SimpleDateFormat sdf = getDateFormat(userInfo);
      String uid = userInfo.getUserID();
      Iterator ite = listPathInfo.iterator();
      while (ite.hasNext())
      {
        PathInfo pathInfo = null;
        pathInfo = (PathInfo) ite.next();
        String path = pathInfo.getPath();
        String name = pathInfo.getName();
        // The file extension is cut from the display name unless the server is set to show names
        // with their postfix.
        if (!ServerEnv.isShowNameWithPostfixForWebViewer())
          name = APIUtil.getNameWithoutExt(name, true);
        JNodeImpl jNode = JNodeImpl.createNode(ResourceKit.getPathType(pathInfo), path);
        jNode.setDispName(name);
        jNode.setDescription(pathInfo.getDescription());
        jNode.setAttribute("path", pathInfo.getParentPath());
        // last keeps the raw millisecond value as text, and fLast keeps the same instant formatted
        // with the user's pattern.
        jNode.setAttribute("last", Long.toString(pathInfo.getLastModified()));
        jNode.setAttribute("fLast", formatDate(sdf, pathInfo.getLastModified()));
        // Only the listed types and type 50 get a permission attribute; type 50 also gets author
        // details, and every other type gets neither.
        switch (jNode.getType())
        {
          case 20:
          case 27:
          case 37:
          case 38:
          case 39:
          case 40:
          case 66:
            int permission = ResourceKit.getPermission(userInfo, path, false,
                new ExResourceManager[] { resourceManager });
            // For a dashboard, edit permission on the path adds 0x10 to the value. A failed check
            // is only logged as a warning and leaves the value unchanged.
            if (jNode.getType() == ResourceTypes.DASHBOARD.intType())
            {
              try
              {
                if (resourceManager.checkPermission(uid, path, Permissions.P_EDIT))
                  permission |= 0x10;
              }
              catch (NoSuchUserException e)
              {
                Logger.logW(new WRException(262166, e));
              }
              catch (UnknownResource e)
              {
                Logger.logW(new WRException(262151, e));
              }
              catch (Exception e)
              {
                Logger.logW(new WRException(16711681, e));
              }
            }
            jNode.setAttribute("permission", Integer.toString(permission));
            break;
          case 50:
            String author = null;
            String authorEmail = null;
            String description = null;
            try
            {
              // Author details come from the record of the latest version. A missing or empty
              // author or email falls back to a fixed default, and a missing description becomes
              // an empty string. If the lookup fails, a warning is logged and these three
              // attributes are left out.
              LCVersionRecord record = resourceManager.getLCVersion(uid, path,
                  pathInfo.getLatestVersionNumber());
              author = record.getAuthor();
              author = (author != null && author.length() > 0 ? author : "Sample Vendor");
              authorEmail = record.getAuthorEmail();
              authorEmail = (authorEmail != null && authorEmail.length() > 0 ? authorEmail
                  : "support@vendor.example");
              description = record.getBuildinDescription();
              description = (description != null && description.length() > 0 ? description : "");
              jNode.setAttribute("author", author);
              jNode.setAttribute("email", authorEmail);
              jNode.setAttribute("desc", description);
            }
            catch (NoPrivilegeException e)
            {
              Logger.logW(new WRException(262150, e));
            }
            catch (UnknownResource e)
            {
              Logger.logW(new WRException(262151, e));
            }
            permission = ResourceKit.getPermission(userInfo, path, false,
                new ExResourceManager[] { resourceManager });
            // Bit 8 is added to this type's permission in every case, even when the version lookup
            // failed.
            jNode.setAttribute("permission", Integer.toString(permission | 8));
            break;
          default:
        }
        // The size is set only when the real path exists as a file. A RptServerException from
        // getHistFile skips the size, but the node is still added.
        File file = null;
        try
        {
          String realPath = pathInfo.getRealPath();
          resourceManager.getHistFile(realPath);
          file = new File(realPath);
          if (file.exists())
            jNode.setAttribute("bytes", Long.toString(file.length()));
        }
        catch (RptServerException e)
        {
          Logger.logW(new WRException(262151, e));
        }
        rootNode.insertChild(jNode);
      } // end of while;
    }
    return rootNode;
  }

  /**
   * Orders PathInfo entries by their upper-cased names, which gives a case-insensitive
   * alphabetical order of the result nodes.
   */
  static class TreeComparator implements Comparator
  {
    public int compare(Object obj1, Object obj2)
    {
      String id1 = ((PathInfo) obj1).getName().toUpperCase();
      String id2 = ((PathInfo) obj2).getName().toUpperCase();
      return id1.compareTo(id2);
    }
  }
}
