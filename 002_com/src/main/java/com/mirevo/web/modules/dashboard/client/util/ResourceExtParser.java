/*
 * Builds the ResourceExt for a request from two sources. One is stored in the session, the other
 * is given as text by the caller. The session value comes from the jrd_resext entry in the query
 * string held in the "JReport_running_parameter" session attribute. ParameterUtil.mergeResourceExt
 * combines the two with the session one first. In both places a JSONException is logged and
 * rethrown as a WRException.
 */
package com.mirevo.web.modules.dashboard.client.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.ParameterUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ResourceExtParser {
  public static ResourceExt parseResourceExt(String resourceExtText, HttpServletRequest request) {
    ResourceExt localResourceExt = null;

    // Null or blank text leaves the local part null, so only the session value goes to the merge.
    if (resourceExtText != null && resourceExtText.trim().length() != 0) {
      try {
        localResourceExt = ResourceExt.parse(resourceExtText);
      } catch (JSONException e) {
        WRException exeption = new WRException(196610, e);
        Logger.logW(exeption);
        throw exeption;
      }
    }

    return ParameterUtil.mergeResourceExt(getSessionResourceExt(request), localResourceExt);
  }

  public static ResourceExt getSessionResourceExt(HttpServletRequest request) {
    ResourceExt sessionResourceExt = null;

    String sessionRunningParameter = (String) request.getSession().getAttribute("JReport_running_parameter");
    // With no running parameter or no jrd_resext entry, the method returns null.
    if (sessionRunningParameter != null) {
      Map sessionRunningParameterMap = StringUtil.extractQueryString(sessionRunningParameter);
      String sessionResourceExtText = (String) sessionRunningParameterMap.get("jrd_resext");

      if (sessionResourceExtText != null && sessionResourceExtText.trim().length() > 0) {
        try {
          // This first parse only catches a failure and reports it. The value returned comes from
          // the second parse below.
          ResourceExt.parse(sessionResourceExtText);
        } catch (JSONException e) {
          WRException exeption = new WRException(196610, e);
          Logger.logW(exeption);
          throw exeption;
        }

        sessionResourceExt = ResourceExt.parse(sessionResourceExtText);
      }
    }

    return sessionResourceExt;
  }
}
