package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jet.dataservice.api.adapter.WDbValue;

/**
 * Represents a parameter of a report.  (See <code>ReportParameter</code>)
 */
public class ReportParameterImpl
    extends ParameterInfoImpl
    implements ReportParameter {

    /**
     * Each list stays null until it is set or first added to, so its getter returns null rather
     * than an empty list in that state.
     */
    private List availableValues;
    private List availableDispValues;
    private List currentValues;
	private List currentDisplayValues;
    private boolean allSelected;
    private List currentUserInputs;
    private Locale userInputLocale;

    /**
     * Creates a <code>ReportParameterImpl</code> object for a parameter.
     * @param param The parameter whose metadata is copied.
     */
	public ReportParameterImpl(ParameterInfo param) {
		super(param.getName());
		super.setSqlType(param.getSqlType());
		super.setFormatPattern(param.getFormatPattern());
		super.setPromptText(param.getPromptText());
		super.setAllowMultiple(param.allowMultiple());
		super.setAllowAll(param.allowAll());
		super.setAllowTypein(param.allowTypeIn());
		super.setIsCascading(param.isCascading());
		super.setNextCascadingName(param.getNextCascadingName());
		super.setPrevCascadingName(param.getPrevCascadingName());
		super.setDataSource(param.getDataSource());
		super.setIsAnonymous(param.isAnonymous());
		super.setDispPattern(param.getDispPattern());
		super.setColumn(param.isColumn());
		super.setOwner(param.getOwner());
		super.setParameters(param.isParameters());
		super.setDistinctColumns(param.isDistinctColumns());
		super.setValueFromAPI(param.isValueFromAPI());
		super.setUserInputPattern(param.getFormatPattern());
		super.setIsGroup(param.isGroup());
		super.setIsOldCascading(param.isOldCascading());
		super.setLocal(param.isAnonymous());
		super.setBindColName(param.getBindColName());
		super.setBindColumn(param.isBindColumn());
	}

    /**
     * Gets all the displayed values of the parameter
     * @return a <code>java.util.List</code> containing
     * all the displayed values.
     */
    public List getAvailableDispValues() {
        return availableDispValues;
    }
    
    public void setAvailableDispValues(List list) {
        availableDispValues= list;
    }
    
     public void addAvailableDispValue(String value) {
        if(availableDispValues == null)
            availableDispValues = new ArrayList();
        
        availableDispValues.add(value);
    }
    
     public List getAvailableValues() {
        return availableValues;
    }
    
    public void setAvailableValues(List list) {
        availableValues= list;
    }

     public void addAvailableValue(String value) {
        if(availableValues == null)
            availableValues = new ArrayList();
    
        availableValues.add(value);
    }
    
    /**
     * Gets all the selected values of the parameter
     * @return a <code>java.util.List</code> containing
     * the selected values.
     */
    public List getCurrentValues() {
        return currentValues;
    }
    
    public void setCurrentValues(List list) {
        currentValues= list;
    }

    public void addCurrentValue(String value) {
        if(currentValues == null)
            currentValues = new ArrayList();
        currentValues.add(value);
    }
    
    public String getObjectClass() {
        return this.getClass().getName();
    }

    /**
     * Any exception while building the JSON falls back to the superclass toString.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch(Exception e) {
            return super.toString();
        }
    }
    
    /**
     * Writes available values as "aoValues", available display values as "afValues" and selected
     * values as "soValues", each only when listToJSONArray returns an array. Selected display
     * values, user inputs and the input locale are not written.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject out = super.toJSONObject();
        out.put("isAll", Boolean.valueOf(allSelected));
        JSONArray arr1 = JSONArray.listToJSONArray(availableValues);
        if (arr1 != null) {
            out.put("aoValues", arr1);
        }
        JSONArray arr2 = JSONArray.listToJSONArray(availableDispValues);
        if (arr2 != null) {
            out.put("afValues", arr2);
        }
        JSONArray arr3 = JSONArray.listToJSONArray(currentValues);
        if (arr3 != null) {
            out.put("soValues", arr3);
        }
        
        return out;
    }

    private static final long serialVersionUID = 9160672485920370305L;

	/**
	 * Gets all the selected display values of the parameter
	 * @return a <code>java.util.List</code> containing
	 * the selected display values.
	 */
	public List getCurrentDisplayValues() {
		return currentDisplayValues;
	}

	/**
	 * Sets the selected display values of the parameter
	 * @param val a <code>java.util.List</code> containing
	 * the selected display values.
	 */
	public void setCurrentDisplayValues(List val) {
		this.currentDisplayValues = val;
	}

	/**
	 * Adds a selected display value to the parameter
	 * @param val the selected display value.
	 */
	public void addCurrentDisplayValues(WDbValue val) {
		if(currentDisplayValues == null)
			currentDisplayValues = new ArrayList();
		
		currentDisplayValues.add(val);
	}

    /**
     * Checks whether or not all values of the parameter
     * are selected.
     * @return true if all values are selected;
     * false otherwise.
     */
    public final boolean isAllSelected() {
        return allSelected;
	}
    
    /**
     * Sets whether or not all values of the parameter
     * are selected.
     * @param all true if all values are selected;
     * false otherwise.
     */
    public final void setIsAllSelected(boolean all) {
        allSelected = all;
	}

    public List getCurrentUserInputs() {
    	return currentUserInputs;
    }
    
    public void setCurrentUserInputs(List list) {
    	this.currentUserInputs = list;
    }

    public void addCurrentUserInput(String strVal) {
    	if (this.currentUserInputs == null)
    		currentUserInputs = new ArrayList();
    	
        currentUserInputs.add(strVal);
    }

    public Locale getUserInputLocale() {
    	return userInputLocale;
    }
    
    public void setUserInputLocale(Locale userInputLocale) {
    	this.userInputLocale = userInputLocale;
    }

}
