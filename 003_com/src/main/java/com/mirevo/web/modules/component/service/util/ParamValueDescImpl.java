/*
 * Collects the user inputs for one parameter value together with a time baseline, a locale and a
 * time zone, and hands the inputs to the engine as an array. toString writes the baseline and, for
 * each input, its expression name, text, expression flag and selected date as one JSON object.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.parameter.UserInput;
import jet.util.ParameterValueDesc;

public class ParamValueDescImpl implements ParameterValueDesc {

    /**
     * Starts empty; setUserInputValue may replace it with any list, including null.
     */
    private List userInputs = new ArrayList();
    private Timestamp timeBaseline = null;
    Locale locale;
    TimeZone timeZone;


    public UserInput[] getUserInputValue() {
        if(userInputs != null) {
            // Builds a new array on each call, so changes to the array do not reach the list;
            // returns null when the list was set to null.
            return (UserInput[])userInputs.toArray(new UserInput[userInputs.size()]);
        } else return null;
    }

    public void setUserInputValue(List userInputs) {
        this.userInputs = userInputs;
    }

    public void addUserInputValue(UserInput input){
        if(userInputs == null){
            // Recreates the list if it was set to null, so adding works after
            // setUserInputValue(null).
            userInputs = new ArrayList();
        }
        userInputs.add(input);
    }

    public Timestamp getTimeBaseline() {
        return timeBaseline;
    }


    public void setTimeBaseLine(Timestamp currentTimes) {
        this.timeBaseline = currentTimes;
    }

    public String toString(){
        JSONObject json = new JSONObject();
        // The baseline goes under timebase and the inputs array under us; each input uses the keys
        // expName, userInput, isExp and sDate.
        json.put("timebase", timeBaseline);
        JSONArray jsonArray = new JSONArray();
        JSONObject tempj = null;
        for (Iterator iter = userInputs.iterator(); iter.hasNext();) {
            UserInput ui = (UserInput) iter.next();
            tempj = new JSONObject();
            tempj.put("expName", ui.getExpressionName());
            tempj.put("userInput", ui.getUserInput());
            tempj.put("isExp", Boolean.valueOf(ui.isExpression()));
            tempj.put("sDate", ui.getSelectedDate());
            jsonArray.put(tempj);
        }
        json.put("us", jsonArray);
        return json.toString();
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
