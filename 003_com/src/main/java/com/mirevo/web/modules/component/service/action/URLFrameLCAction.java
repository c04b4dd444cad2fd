/*
 * Resolves a URL frame definition into a real URL. Placeholder patterns in the URL are matched
 * through the definition's parameter mapping against the parameters of a data source in a catalog.
 * Values are fetched for the matched patterns and substituted, and the result is stored back into
 * the definition as its real URL. The result object carries the updated definition, plus an error
 * list of keys when some patterns could not be matched. JSON and WRException failures are logged
 * and returned as error results.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.component.service.ParameterURLFrameLCEngine;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.UrlParser;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.universe.JetUParameter;

public class URLFrameLCAction  extends AbstractAction {
    /**
     * client request action business logic
     */
    @Override
    public ActionResult _doAction(ActionParameter action) {
        Object objdef = action.getRequestParameter("jrd_objdef");
        // A missing jrd_objdef is returned as an error result at once, without logging.
        if (objdef == null) {
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
        }

        URLFrameLCDef urlDef = null;
        try {
            if (objdef instanceof JSONObject) {
                urlDef = URLFrameLCDef.parse((JSONObject) objdef);
            } else if (objdef instanceof String) {
                urlDef = URLFrameLCDef.parse((String) objdef);
            } else {
                urlDef = (URLFrameLCDef) objdef;
            }
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        String virURL = urlDef.getUrl();

        String catalog = urlDef.getCatalog();
        String ds = urlDef.getDS();

      ResultObjectImpl result = null;
      UserInfo ui = null;

      ui = E.getUserInfo();
      try {
          // The catalog resource is built from the definition's catalog name for ui. ds names the
          // database whose parameters are checked.
          result = resolveURL(virURL, ResourceKit.createResourceDef(ui, catalog, null), ds, ui, urlDef);
      } catch (JSONException e) {
          WRException ex = new WRException(196610, e);
          Logger.logE(ex);
          return new ActionResultImpl(ex);
      } catch (WRException e) {
          Logger.logE(e);
          return new ActionResultImpl(e);
      }

        return new ActionResultImpl(result);
    }

    // Replaces the URL's parameter patterns with their values from the data source.
    private ResultObjectImpl resolveURL(String virURL, ResourceDef rDef, String ds, UserInfo ui, URLFrameLCDef urlDef) {
        ResultObjectImpl result = new ResultObjectImpl();
        try {
            List patterns = UrlParser.parseURL2Patterns(virURL);

            List existVars = new ArrayList();
            List mayNotExistVars = new ArrayList();
            CatalogWrapper catalog = ResourceKit.getJetUUniverse(ui, rDef);
            // The catalog is registered under the user's organization name before its database
            // parameters are read.
            catalog.regID = ResourceKit.registerCatalog(catalog.rkey, catalog.catalog, ui.getOrgName());

            Vector parameters = catalog.catalog.getDatabase(ds).getParameters();

            String param = null;
            for(Iterator iterator = patterns.iterator(); iterator.hasNext();) {
                String pattern = (String) iterator.next();
                // The key drops two leading characters and one trailing character. If a pattern
                // were ${city}, the key would be city.
                String key = pattern.substring(2, pattern.length() - 1);
                param = null;

                // The first params object that contains the key supplies the mapped parameter
                // name; later objects with the same key are ignored.
                JSONArray params = urlDef.getParams();
                for (int i = 0; i < params.size(); i++) {
                    JSONObject o = (JSONObject)params.getJSONObject(i);
                    if(o.containsKey(key)) {
                        param = o.getString(key);
                        break;
                    }
                }

                boolean isExist = false;
                for (int j = 0; j < parameters.size(); j++) {
                    JetUParameter jup = (JetUParameter)parameters.get(j);
                    // Both names are compared in upper case, so a mapped "City" matches a
                    // parameter whose upper-case name is CITY. A key with no mapping is never
                    // counted as existing.
                    if(param!=null&&jup.getResourceNameInUpperCase().equals(param.toUpperCase())) {
                        isExist = true;
                        break;
                    }
                }

                if(!isExist) {
                    mayNotExistVars.add(key);
                } else {
                    existVars.add(key);
                }
            }

            // Unmatched keys are reported under "error" but do not stop resolution, and their
            // patterns stay in the URL unchanged.
            if (mayNotExistVars.size() > 0) {
                result.put("error", mayNotExistVars);
            }

            ParameterURLFrameLCEngine engine = new ParameterURLFrameLCEngine(ui);
            // Existing keys are copied in pattern order, so a pattern that appears twice
            // contributes its key twice.
            String[] variables = new String[existVars.size()];
            int i=0;
            for(Iterator iterator = existVars.iterator(); iterator.hasNext();) {
                variables[i] = (String) iterator.next();
                i++;
            }
            // Values come back indexed in the same order as variables. The replacement loop below
            // walks the patterns in that order to pair each value with its pattern.
            List params = engine.getParametersValues(catalog.catalog, ds, variables, catalog.rkey, DS, locale, E.getUserInfo().getRptTimeZone());
            // Values are taken in order for the patterns whose keys exist in the data source. A
            // null value leaves its pattern in the URL.
            int index = 0;
            if (null != params && params.size() > 0) {
                for(Iterator iterator = patterns.iterator(); iterator.hasNext();) {
                    String pattern = (String) iterator.next();
                    if(!existVars.contains(pattern.substring(2, pattern.length() - 1))) {
                        continue;
                    }
                    if(params.get(index) != null) {
                        // String.replace swaps every occurrence of the pattern, not just the
                        // first.
                        virURL = virURL.replace(pattern, (CharSequence) params.get(index));
                    }
                    index++;
                }
            }
            // The real URL is set even when no pattern was replaced.
            urlDef.setReal(virURL);
        } catch (WRException e) {
            // A WRException is rethrown unchanged; any other exception is wrapped in a new
            // WRException.
            throw e;
        }catch (Exception e) {
            throw new WRException(16711681, e);
        }

        result.put("jrd_objdef", urlDef);

        return result;
    }
}
