/*
 * Answers a dictionary lookup. It first takes the locale from the "locale" request parameter. It
 * then returns either the whole dictionary for that locale or, when a "words" array is given, a
 * map from each word to its localized value. Either result goes to handleActionResult.
 */
package com.mirevo.web.modules.dictionary.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONArray;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class QueryAction extends AbstractAction {

    protected int _doAction(HttpServletRequest request, HttpServletResponse response) {
        ActionParameter ap = E.getActionParameter();

        String locale = (String) ap.getRequestParameter("locale");
        if (locale != null) {
            // "en_US" becomes Locale("en", "US"); a value with no underscore such as "en" leaves
            // this.locale unchanged, and parts after the second are ignored.
            String[] lang = locale.split("_");
            if (lang.length > 1) {
                this.locale = new Locale(lang[0], lang[1]);
            }
        }
        ActionResult ar = new ActionResultImpl();
        JSONArray words = (JSONArray) ap.getRequestParameter("words");
        if (words == null) {
            ar.setResultObject(ctx.getDict(this.locale));
        } else {
            NLSProvider nlsProvider = ctx.getNLSProvider(this.locale);
            KVMapDef m = new KVMapDef();
            for (int i = 0, iCnt = words.length(); i < iCnt; i++) {
                String word = words.optString(i);
                if (word != null) {
                    // A word listed twice ends up as one key, since the second put overwrites the
                    // first with the same value.
                    m.put(word, nlsProvider.getNLSValue(word));
                }
            }
            ar.setResultObject(m);
        }
        return super.handleActionResult(ar);
    }
}
