/*
 * Bundles the printers available for printing with a map of print properties, which the
 * constructor seeds with FormatTypes.PRINT defaults. toJSONObject writes the printers as a
 * "printers" array and each property, keyed by its map key, into a "props" object through
 * Property.toJSONObject.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class PrinterPropsDef
implements ResultObject
{
  private Collection printers;
  private Map props = null;

  public PrinterPropsDef() {
    // Seeds the defaults so a new instance already serializes a "props" object; setProps(null)
    // removes that key from the output.
    this.props = FormatTypes.PRINT.getDefaultAttributes();
  }
  public Object toJSONObject() throws JSONException {
    JSONObject jObj = new JSONObject();
    if (this.printers != null) {
      jObj.put("printers", JSONArray.listToJSONArray(this.printers));
    }
    if (this.props != null) {
      JSONObject propJSON = new JSONObject();
      // Keys must be Strings and values Property objects, or the casts throw ClassCastException;
      // the output follows the map's own iteration order.
      for (Iterator i = this.props.keySet().iterator(); i.hasNext(); ) {
        String key = (String)i.next();
        propJSON.put(key, ((Property)this.props.get(key)).toJSONObject());
      }
      jObj.put("props", propJSON);
    }

    return jObj;
  }

  public String getObjectClass() {
    return getClass().getName();
  }

  public Collection getPrinters() {
    return this.printers;
  }

  /**
   * Creates an ArrayList on first use; a collection set through setPrinters is added to directly.
   */
  public void addPrinter(PrinterInfo printerInfo) {
    if (this.printers == null) this.printers = new ArrayList();
    this.printers.add(printerInfo);
  }

  public void setPrinters(Collection printers) {
    this.printers = printers;
  }

  public Map getProps() {
    return this.props;
  }

  public void setProps(Map props) {
    this.props = props;
  }
}
