/*
 * Carries one value a user gave for a parameter: either plain input or a named expression, plus a
 * selected date and the date pattern for it. parse reads five keys from a JSONObject, and
 * toJSONObject writes the same five keys back, always including all of them.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ParameterValueItem
implements JSONObject.JSONObjectable
{
  private String userInput = null;
  private boolean expression = false;
  private String expressionName;
  private String selectedDate;
  private String pattern;

  public boolean isExpression()
  {
    return this.expression;
  }

  public String getUserInput() {
    return this.userInput;
  }

  public String getExpressionName() {
    return this.expressionName;
  }

  public String getSelectedDate() {
    return this.selectedDate;
  }

  public void setExpression(boolean expression) {
    this.expression = expression;
  }

  public void setExpressionName(String expName) {
    this.expressionName = expName;
  }

  public void setSelectedDate(String date) {
    this.selectedDate = date;
  }

  public void setUserInput(String userInput) {
    this.userInput = userInput;
  }

  public static ParameterValueItem parse(JSONObject jObj) {
    ParameterValueItem pvi = new ParameterValueItem();
    // The "isExpression" and "expName" keys feed the expression and expressionName fields, and
    // toJSONObject uses the same key names.
    boolean expression = jObj.optBoolean("isExpression", false);
    String userInput = jObj.optString("userInput", null);
    pvi.setExpression(expression);
    pvi.setUserInput(userInput);
    // These two keys are read with the single-argument optString, so their value when missing is
    // whatever that library method defaults to, unlike userInput which falls back to null.
    pvi.setSelectedDate(jObj.optString("selectedDate"));
    pvi.setExpressionName(jObj.optString("expName"));
    // A missing pattern becomes "MM/dd/yyyy", so an item read this way carries a pattern even when
    // the client sent none.
    pvi.setPattern(jObj.optString("pattern", "MM/dd/yyyy"));
    return pvi;
  }

  public static ParameterValueItem parse(String s)
  {
    return parse(new JSONObject(s));
  }

  public String getPattern()
  {
    return this.pattern;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public Object toJSONObject() throws JSONException
  {
    JSONObject jObj = new JSONObject();
    jObj.put("userInput", this.userInput);
    jObj.put("selectedDate", this.selectedDate);
    jObj.put("isExpression", this.expression);
    jObj.put("expName", this.expressionName);
    jObj.put("pattern", this.pattern);
    return jObj;
  }
}
