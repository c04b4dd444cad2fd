/*
 * Loads dialog-properties.json once, when the class is first initialized, and serves
 * per-component-type sections of it. The static block reads the resource as UTF-8 into one
 * JSONObject, and getDialogProperties returns the nested object stored under the given type name.
 * Read and parse failures are rethrown as WRException, which aborts class initialization.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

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
		BufferedReader br = null;
		try {
			InputStream stream = Tools.getResourceAsStream("dialog-properties.json");
			br = new BufferedReader(new InputStreamReader(stream,
					Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			String line;
			while((line = br.readLine()) != null) {
				// Lines are joined with no newline between them, which still parses because JSON
				// needs no line breaks.
				sb.append(line);
			}
			dialogProperties = new JSONObject(sb.toString());
		} catch (IOException e) {
			throw new WRException(65537, e);
		} catch (JSONException e) {
			throw new WRException(196609, e);
		} finally {
			try {
				br.close();
			} catch (Exception e) {
			}
		}
	}

	public static JSONObject getDialogProperties(String compType) throws JSONException {
		return dialogProperties.getJSONObject(compType);
	}
}
