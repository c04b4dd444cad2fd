/*
 * Applies parameter values sent in jrd_param$ and returns the outcome. The request value may be a
 * JSON string, a JSONObject or a KVMapDef already, and each form becomes a KVMapDef from parameter
 * name to one string or a JSONArray of strings. For the web-report product only the first key is
 * applied, through the structured engine for component jrd_comp, and the collection it returns is
 * sent back. Otherwise every key is set on the parameter engine with one shared timestamp, and all
 * returned errors are gathered into one collection.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CascadingParamAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter paras) {
        AbStructuredEngine engine = this.getStructuredEngine();
        Object o = paras.getRequestParameter("jrd_param$");

        KVMapDef mapObj = null;
        // Only the string form is parsed in a way that throws JSONException. That case becomes an
        // error result, not a thrown exception.
        if (o instanceof String) {
            try {
                mapObj = KVMapDef.parse((String) o);
            } catch (JSONException e) {
                return new ActionResultImpl(new WRException(196610, e));
            }
        } else if (o instanceof JSONObject) {
            mapObj = KVMapDef.parse((JSONObject) o);
        } else {
            // Any other type is cast directly, so a value that is not a KVMapDef throws
            // ClassCastException.
            mapObj = (KVMapDef) o;
        }

        ActionResultImpl actionResultImpl = null;
        if (getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {
            String[] values = null;
            Collection list = null;
            Iterator it = mapObj.keySet().iterator();
            // Only the first key in the map's iteration order is applied, e.g. {"a":"1"} sets
            // parameter a to ["1"].
            if (it.hasNext()) {
                String pn = (String) it.next();
                o = mapObj.get(pn);
                // A JSONArray such as ["x","y"] gives {"x","y"}; any other value is cast to String
                // and wrapped in a one-element array.
                if (o instanceof JSONArray) {
                    StringArray sa = StringArray.parse((JSONArray) o);
                    values = sa.getStringArray();
                } else values = new String[] {(String) o};

                try {
                    // Here failures propagate as thrown WRExceptions, not as error results.
                    // Runtime exceptions and any other Throwable each get their own error code.
                    list = engine.setParameter((String) paras.getParameter("jrd_comp"), pn, values);
                } catch (RuntimeException e) {
                    throw new WRException(131074, e);
                } catch (Throwable e) {
                    throw new WRException(16711681, e);
                }

            } else list = new ArrayList();

            // An empty map yields an empty list inside the result object.
            actionResultImpl = new ActionResultImpl(new ResultObjectImpl(list));
        } else {
            List errList = new ArrayList();
            // All parameters in this request share one timestamp.
            Timestamp currentTS = new Timestamp(System.currentTimeMillis());

            try {
                Iterator itr = mapObj.keySet().iterator();
                while (itr.hasNext()) {
                    String pn = (String) itr.next();
                    o = mapObj.get(pn);

                    String[] values = null;
                    if (o instanceof JSONArray) {
                        StringArray sa = StringArray.parse((JSONArray) o);
                        values = sa.getStringArray();
                    } else values = new String[] {(String) o};

                    Collection err = engine.getParameterEngine().setParameterValue(pn, values, currentTS);
                    errList.addAll(err);
                }
            } catch (WRException e) {
                throw e;
            }

            // The list holds errors from every parameter, in key order, and is empty when no
            // parameter returned any.
            ResultObjectImpl resultObject = new ResultObjectImpl(new JCollection(errList));

            actionResultImpl = new ActionResultImpl(resultObject);
        }

        return actionResultImpl;
    }
}
