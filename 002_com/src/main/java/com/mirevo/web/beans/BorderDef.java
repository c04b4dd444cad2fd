package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The {@code BorderDef} class provides a unified way to define borders for componentes.
 *
 */
public final class BorderDef extends LineDef implements JSONObject.JSONObjectable {

  /**
   * -1 marks a side style as unset. Such styles are left out of the JSON and restored by parse's
   * -1 defaults.
   */
  private int tstyle;
  private int bstyle;
  private int rstyle = -1;
  // whether the border has a shadow
  private boolean hasShadow;
  // shadow color value
  private int shadowColor;

  // border type
  private int borderType;
  private int lineJoint;

  /**
   * This serial version UID is used by the Serialization runtime to load the class.
   */
  private static final long serialVersionUID = 2132005540581195630L;

  /**
   * Creates a default {@code BorderDef} object.
   */
  public BorderDef() {
    // Top and bottom start unset, and rstyle starts unset through its initializer. The shadow
    // starts off with color 0.
    bstyle = -1;
    tstyle = -1;
    hasShadow = false;
    shadowColor = 0;
  }

  /**
   * Returns the border line style.
   *
   * @see com.mirevo.web.beans.LineDef#getLineStyle()
   */
  public int getBorderLineStyle() {
    // The overall border line style is stored as the LineDef line style, so both accessors read
    // the same value.
    return super.getLineStyle();
  }

  /**
   * Sets the border line style.
   *
   * @see com.mirevo.web.beans.LineDef#setLineStyle(int)
   */
  public void setBorderLineStyle(int borderLineStyle) {
    super.setLineStyle(borderLineStyle);
  }

  /**
   * Returns the border type.
   *
   * @see #setBorderType(int)
   * @return the border type
   */
  public int getBorderType() {
    return borderType;
  }

  /**
   * Sets the border type.
   *
   * @see #getBorderType()
   * @param borderType the border type
   */
  public void setBorderType(int borderType) {
    this.borderType = borderType;
  }

  /**
   * Returns the line style of the top border.
   *
   * @see #setTLineStyle(int)
   * @return the line style of the top border
   */
  public int getTLineStyle() {
    return tstyle;
  }

  /**
   * Sets the line style of the top border.
   *
   * @see #getTLineStyle()
   * @param tstyle the line style to be set
   */
  public void setTLineStyle(int tstyle) {
    this.tstyle = tstyle;
  }

  /**
   * Returns the line style of the bottom border.
   *
   * @see #setBLineStyle(int)
   * @return the line style of the bottom border
   */
  public int getBLineStyle() {
    return bstyle;
  }

  /**
   * Sets the line style of the bottom border.
   *
   * @see #getBLineStyle()
   * @param bstyle the line style to be set
   */
  public void setBLineStyle(int bstyle) {
    this.bstyle = bstyle;
  }

  /**
   * Returns the line style of the left border.
   *
   * @see #setLLineStyle(int)
   * @return the line style of the left border
   */
  public int getLLineStyle() {
    return lstyle;
  }

  /**
   * Sets the line style of the left border.
   *
   * @see #getLLineStyle()
   * @param lstyle the line style to be set
   */
  public void setLLineStyle(int lstyle) {
    this.lstyle = lstyle;
  }

  /**
   * Returns the line style of the right border.
   *
   * @see #setRLineStyle(int)
   * @return the line style of the right border
   */
  public int getRLineStyle() {
    return rstyle;
  }

  /**
   * Sets the line style of the right border.
   *
   * @see #getRLineStyle()
   * @param rstyle the line style to be set
   */
  public void setRLineStyle(int rstyle) {
    this.rstyle = rstyle;
  }

  /**
   * Returns the line joint style of this border.
   *
   * @see #setLineJoint(int)
   * @return the line joint style
   */
  public int getLineJoint() {
    return lineJoint;
  }

  /**
   * Sets the line joint style for this border.
   *
   * @see #getLineJoint()
   * @param lineJoint the line joint style
   */
  public void setLineJoint(int lineJoint) {
    this.lineJoint = lineJoint;
  }

  /**
   * Checks whether this border has a shadow.
   *
   * @see #setHasShaow(boolean)
   * @return {@code true} if this border has a shadow; {@code false} otherwise.
   */
  public boolean hasShadow() {
    return hasShadow;
  }

  /**
   * Sets whether this border has a shadow.
   *
   * @see #hasShadow()
   * @param hasShadow {@code true} if this border has a shadow; {@code false} otherwise.
   */
  public void setHasShaow(boolean hasShadow) {
    this.hasShadow = hasShadow;
  }

  /**
   * Returns the shadow color.
   *
   * @see #setShadowColor(int)
   * @return the shadow color.
   */
  public int getShadowColor() {
    return shadowColor;
  }

  /**
   * Sets the shadow color.
   *
   * @see #getShadowColor()
   * @param shadowColor the shadow color
   */
  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
  }

  /**
   * Returns the JSON string for this border.
   *
   * @return the JSON string
   * @see #parse(String)
   */
  @Override
  public String toString() {
    try {
      return this.toJSONObject().toString();
    } catch (Exception e) {
      return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }
  }

  /**
   * Returns the JSON object for this border.
   */
  @Override
  public JSONObject toJSONObject() throws JSONException {
    JSONObject obj = super.toJSONObject();
    if (tstyle != -1) {
      obj.put("tstyle", Integer.valueOf(tstyle));
    }

    if (bstyle != -1) {
      obj.put("bstyle", Integer.valueOf(bstyle));
    }

    if (lstyle != -1) {
      obj.put("lstyle", Integer.valueOf(lstyle));
    }

    if (rstyle != -1) {
      obj.put("rstyle", Integer.valueOf(rstyle));
    }

    // The shadow color is written only together with the shadow flag, formatted through
    // StringUtil.
    if (hasShadow) {
      obj.put("shadow", Boolean.valueOf(hasShadow));
      obj.put("shadow-color", StringUtil.formatColor(shadowColor));
    }

    return obj;
  }

  /**
   * Parses a JSON string which represents the {@code BorderDef} object.
   *
   * @param jsonStr the JSON string
   * @return the parsed {@code BorderDef object}; {@code null}
   *         if the {@code json} string does not represent a {@code BorderDef}
   *         object or it cannot be parsed successfully.
   * @throws JSONException if the string is invalid or cannot be parsed.
   */
  public static BorderDef parse(String jsonStr) throws JSONException {
    // Malformed text throws JSONException.
    return parse(new JSONObject(jsonStr));
  }

  /**
   * Parses a JSONObject which represents the {@code BorderDef} object.
   *
   * @param jsonObj the JSON object
   * @return the parsed {@code BorderDef object}; {@code null}
   *         if the {@code json} string does not represent a {@code BorderDef}
   *         object or it cannot be parsed successfully.
   */
  public static BorderDef parse(JSONObject jsonObj) {
    // A null JSON object gives a null border.
    BorderDef border = null;
    if (jsonObj != null) {
      border = new BorderDef();

      // LineDef fields are parsed into the new border before the side styles.
      LineDef.parse(jsonObj, border);

      border.setTLineStyle(jsonObj.optInt("tstyle", -1));
      border.setBLineStyle(jsonObj.optInt("bstyle", -1));
      border.setRLineStyle(jsonObj.optInt("rstyle", -1));

      border.setHasShaow(jsonObj.optBoolean("shadow", false));
      // The shadow color is read only when the shadow flag is true; otherwise it stays 0.
      if (border.hasShadow()) {
        border.setShadowColor(StringUtil.parseColor(jsonObj.optString("shadow-color")));
      }
    }

    return border;
  }
}
