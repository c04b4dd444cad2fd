/*
 * Loads chart type definitions once, at class initialisation, from the charttypes.properties
 * resource and serves them as shared JSON arrays. Each accepted definition goes into allTypes and
 * into either specialTypes or primaryTypes by its "special" flag. getAllComboTypes maps a type
 * name to effect and primary-type numbers and returns one of the two lists when combos are
 * allowed, else null. The arrays are returned directly, so a caller's change is seen by every
 * caller.
 */
package com.mirevo.web.beans.create;

import chart.ChartPropertyValues;
import chart.data.ChartTypeInfo;

import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class ChartTypes {

  private static JSONArray allTypes;
  private static JSONArray primaryTypes;
  private static JSONArray specialTypes;

  static {
    loadTypes();
  }

  /**
   * Returns every non-ignored definition, special ones included.
   */
  public static JSONArray getAllPrimaryTypes() {
    return allTypes;
  }

  public static JSONArray getAllComboTypes(String type) {

    int chartType = ChartPropertyValues.mapTypeFromStrToInt(type);
    int effect = ChartTypeInfo.getEffect(chartType);
    int primType = ChartTypeInfo.getPrimType(chartType);

    if (!isComboSupported(effect, primType)) {
      return null;
    }
    return selectTypes(primType);
  }

  private static boolean isComboSupported(int effect, int primType) {

    return (effect == 0) && //
        (primType == 0 || //
            primType == 1 || //
            primType == 2 || //
            primType == 3 || //
            primType == 10 || //
            primType == 8 || //
            primType == 9);
  }

  /**
   * Primary types 0 to 3 and 10 get primaryTypes; after isComboSupported the only other values
   * reaching here are 8 and 9, which get specialTypes.
   */
  private static JSONArray selectTypes(int primType) {
    if (primType == 0 || //
        primType == 1 || //
        primType == 2 || //
        primType == 3 || //
        primType == 10) {
      return primaryTypes;
    }
    return specialTypes;
  }

  private static void loadTypes() {

    allTypes = new JSONArray();
    primaryTypes = new JSONArray();
    specialTypes = new JSONArray();

    BufferedReader reader = null;

    try {

      final InputStream stream = Tools.getResourceAsStream("charttypes.properties");
      reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));

      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        // Lines are trimmed first, so comment markers and blank lines are recognised even after
        // leading spaces.
        if (line.startsWith("*") || line.startsWith("#") || line.trim().length() == 0) {
          continue;
        }

        // lines that are not valid type definitions are skipped
        try {
          JSONObject obj = new JSONObject(line);

          // An ignored definition is dropped before it reaches any of the three arrays.
          if (obj.getBoolean("ignored")) {
            continue;
          }

          if (obj.getBoolean("special")) {
            specialTypes.put(obj);
          } else {
            primaryTypes.put(obj);
          }

          allTypes.put(obj);
        } catch (JSONException e) {
          continue;
        }
      }

    } catch (Exception ex) {
      // loading stops; the types read so far are kept
    } finally {
      try {
        if (reader != null)
          reader.close();
      } catch (Exception ex) {
      }
    }
  }

}
