/*
 * Loads the dialog-properties.json resource once, while the class initialises, into a static JSON
 * object, and answers lookups of a JSON array by dialog, panel and property name. A read failure
 * becomes WRException 65537 and a parse failure becomes 196609. Either one escapes the static
 * initialiser, so the class then fails to initialise.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.WRException;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AnalyseDialogProperties {

    private static JSONObject dialogProperties;

    static {
        try {
            loadDialogProperties();
        } catch (IOException e) {
            throw new WRException(65537, e);
        }
    }

    private static void loadDialogProperties() throws IOException {
        InputStream stream = null;
        BufferedReader br = null;
        try {
            stream = Tools.getResourceAsStream("dialog-properties.json");
            br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            // Line breaks are dropped as the lines are joined into one string.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            dialogProperties = new JSONObject(sb.toString());
        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (JSONException e) {
            throw new WRException(196609, e);
        } finally {
            // Each close sits in its own try, so a failure closing one still lets the other be
            // attempted.
            try {
                stream.close();
            } catch (Throwable t) {
            }
            try {
                br.close();
            } catch (Throwable t) {
            }
        }
    }

    public static JSONArray getPanelProperties(String dialog, String panel, String property) throws JSONException {
        // Walks dialog, then panel, then property; a failing lookup at any level is passed to the
        // caller as the declared JSONException.
        return dialogProperties.getJSONObject(dialog).getJSONObject(panel).getJSONArray(property);
    }
}
