/*
 * Describes one printer by name and the names of its media trays, and writes them to JSON under
 * "printer" and "trays". toString returns that JSON text.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class PrinterInfoImpl
implements PrinterInfo
{
  private String printerName;
  private String[] mediaTrayNames;
  private static final long serialVersionUID = 5932807511891744891L;

  public PrinterInfoImpl(String printerName)
  {
    this.printerName = printerName;
  }

  public String getPritnerName() {
    return this.printerName;
  }

  public String[] getMediaTrayNames() {
    return this.mediaTrayNames;
  }

  /**
   * The array is stored as given rather than copied, so later changes to it show up in
   * toJSONObject.
   */
  public void setMediaTrayNames(String[] trayNames) {
    this.mediaTrayNames = trayNames;
  }

  public String getObjectClass()
  {
    return getClass().getName();
  }

  public String toString()
  {
    // Only JSONException is caught here; any other runtime exception escapes toString.
    try {
      return toJSONObject().toString();
    } catch (JSONException e) {
    }
    return super.toString();
  }

  public JSONObject toJSONObject()
    throws JSONException
  {
    JSONObject jObj = new JSONObject();
    // A null name or a null tray array leaves its key out entirely, while an empty array still
    // produces an empty "trays" list; tray order is preserved.
    if (this.printerName != null) jObj.put("printer", this.printerName);
    if (this.mediaTrayNames != null) {
      JSONArray jArr = new JSONArray();
      int len = this.mediaTrayNames.length;
      for (int i = 0; i < len; i++) {
        jArr.put(this.mediaTrayNames[i]);
      }
      jObj.put("trays", jArr);
    }

    return jObj;
  }
}
