/*
 * Abstract base for component definitions, adding a title, an expression, security settings, a
 * style name, two style flags and a used-resource node on top of DContainerDef. toJSONObject
 * extends the superclass JSON with these keys, and the static parse fills an existing subclass
 * instance after DContainerDef.parse has read the container keys; ChartDef calls both before its
 * own keys.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.SecurityDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public abstract class ComponentDef extends DContainerDef implements ResultObject {

  private static final long serialVersionUID = -6081386105770611935L;

  protected LabelDef title;

  protected Expression exp;

  protected SecurityDef security;

  protected String style;

  /**
   * Both style flags start true, and parse also defaults them to true when their keys are missing.
   */
  protected boolean isInheritStyle = true;
  
  protected boolean isReplaceCurrentStyle = true;

  protected JNode usedResource;
  
  public ComponentDef(String className) {
    super(className);
    // Gives each component an empty title, so getTitle is non-null until setTitle or parse
    // replaces it.
    title = new LabelDef("");
    initTitleFont();
  }

  /**
   * Changes the title's FontDef in place and runs only from the constructor, so these defaults are
   * not re-applied to a title later set by setTitle or parse.
   */
  private void initTitleFont() {
    FontDef font = title.getFontDef();
    font.setFontBold(true);
    font.setFontSize(10);
    font.setFontName("Arial"); //$NON-NLS-1$
    title.setHorizontalAlignment(2);
  }

  public final LabelDef getTitle() {
    return title;
  }

  public final void setTitle(LabelDef title) {
    this.title = title;
  }

  public final Expression getExpression() {
    return exp;
  }

  public final void setExpression(Expression exp) {
    this.exp = exp;
  }

  public final SecurityDef getSecurityDef() {
    return security;
  }

  public final void setSecurityDef(SecurityDef security) {
    this.security = security;
  }

  public final JNode getUsedResource() {
    return usedResource;
  }

  public final void setUsedResource(JNode usedResource) {
    this.usedResource = usedResource;
  }

  public final boolean isInheritStyle() {
    return isInheritStyle;
  }

  public final void setInheritStyle(boolean isInheritStyle) {
    this.isInheritStyle = isInheritStyle;
  }

  
  public boolean isReplaceCurrentStyle() {
        return isReplaceCurrentStyle;
    }

    
    public void setReplaceCurrentStyle(boolean isReplaceCurrentStyle) {
        this.isReplaceCurrentStyle = isReplaceCurrentStyle;
    }
    
    public final String getStyle() {
    return style;
  }

  public final void setStyle(String style) {
    this.style = style;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject controlObj = super.toJSONObject();

    if(title != null)
      controlObj.put("title", getTitle().toJSONObject());

    if(exp != null)
      controlObj.put("exp", exp.toJSONObject());

    if(security != null)
      controlObj.put("security", security.toJSONObject());

    if(style != null)
      controlObj.put("style", style);

    // The two style flags are always written, while the other keys appear only when their value is
    // non-null.
    controlObj.put("inherit", Boolean.valueOf(isInheritStyle));
    
    controlObj.put("replaceCurrentStyle", Boolean.valueOf(isReplaceCurrentStyle));

    if(usedResource != null)
      controlObj.put("usedResource", usedResource);

    return controlObj;
  }

  public static void parse(JSONObject componentObj, ComponentDef componentDef)
      throws JSONException {

    // A null object leaves the instance untouched, keeping its constructor title and default
    // flags.
    if(componentObj == null)
      return;

    DContainerDef.parse(componentObj, componentDef);

    JSONObject aJSONObject = componentObj.optJSONObject("title");
    // The title is replaced only when present, so a missing "title" keeps the default one.
    if(aJSONObject != null)
      componentDef.title = LabelDef.parse(aJSONObject);

    JSONArray aExpArray = componentObj.optJSONArray("exp");
    if(aExpArray != null)
      componentDef.exp = Expression.parse(aExpArray);

    aJSONObject = componentObj.optJSONObject("security");
    if(aJSONObject != null)
      componentDef.security = SecurityDef.parse(aJSONObject);

    // Unlike the other fields, style is always assigned and becomes null when the key is absent.
    componentDef.style = componentObj.optString("style", null);

    boolean isInheritStyle = componentObj.optBoolean("inherit", true);
    componentDef.isInheritStyle = isInheritStyle;
    
    boolean isReplaceCurrentStyle = componentObj.optBoolean("replaceCurrentStyle", true);
    componentDef.isReplaceCurrentStyle = isReplaceCurrentStyle;
  }

}
