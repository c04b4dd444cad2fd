/*
 * Holds one parameter entry sent by the client: the raw input text, whether that text is an
 * expression, an expression name, a selected date and a date pattern. parse builds an entry from a
 * JSON object or from raw JSON text, and the getters serve the engine's UserInput interface.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.util.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jet.parameter.UserInput;

public class ParamUserInputImpl implements UserInput {
    private String userInput = null;
    private boolean expression = false;
    private String expressionName;
    private Date selectedDate;
    private String pattern;

    public boolean isExpression() {
        return expression;
    }

    public String getUserInput() {
        return userInput;
    }

    public String getExpressionName() {
        return expressionName;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setExpression(boolean expression) {
        this.expression = expression;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public static ParamUserInputImpl parse(JSONObject json) {
        ParamUserInputImpl input = new ParamUserInputImpl();
        // Input text is stored, and the entry marked as an expression, only when the
        // jrs.param.exp$ key holds non-blank text; otherwise userInput stays null and expression
        // stays false.
        String tempinput = json.optString("jrs.param.exp$", null);
        if (tempinput != null && tempinput.trim().length() != 0) {
            input.setExpression(true);
            input.setUserInput(tempinput);
        }
        String sdate = json.optString("SelectedDate");
        if (sdate != null) {
            // The date is always read as month/day/year, whatever the pattern field is set to
            // below; text that fails to parse leaves the date null, so 07/15/2011 parses but
            // 2011-07-15 does not.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            try {
                input.setSelectedDate(sdf.parse(sdate));
            } catch (ParseException e) {
                input.setSelectedDate(null);
            }
        }
        input.setExpressionName(json.optString("expName"));
        // The pattern defaults to MM/dd/yyyy when the key is absent.
        input.setPattern(json.optString("pattern", "MM/dd/yyyy"));
        return input;

    }

    public static ParamUserInputImpl parse(String raw) {
        JSONObject json = new JSONObject(raw);
        return parse(json);
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
