/*
 * Holds one positioned line of text produced by TextField.updateDisplayList. It overrides the
 * three invalidate methods as no-ops, so calls to them on a node request no further layout, and
 * toJSONObject adds the line's text to the base serialization.
 */
package com.mirevo.web.modules.component.client.layout.field;

import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class TextNode extends LayoutComponent {
  private String text = null;

  public TextNode() {}

  public String getText() {
    return text;
  }
  public void setText(String text) {
    this.text = text;
  }

  public void invalidateProperties() {
    //do nothing
  }
  public void invalidateSize() {
    //do nothing
  }
  public void invalidateDisplayList() {
    //do nothing
  }

  public JSONObject toJSONObject() throws JSONException {
    JSONObject json = super.toJSONObject();
    json.put("text", text);
    return json;
  }
}
