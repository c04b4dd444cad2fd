package com.mirevo.web.beans;

import java.util.List;
import java.util.Locale;

/**
 * Extends ParameterInfo with the available, selected and user-entered values of one report
 * parameter.
 */
public interface ReportParameter
    extends ParameterInfo {

    /**
     * Gets all the internal values of the parameter
     * @return a <code>java.util.List</code> containing
     * all the internal values or an empty list.
     */
    List getAvailableValues();

    /**
     * Gets all the displayed values of the parameter
     * @return a <code>java.util.List</code> containing
     * all the displayed values or an empty list.
     */
    List getAvailableDispValues();
    
    /**
     * Gets all the selected values of the parameter
     * @return a <code>java.util.List</code> containing
     * the selected values.  If there is no such selected
     * value, an empty list is returned.
     */
    List getCurrentValues();

    /**
     * Returns the user inputs recorded for the parameter, kept apart from the current values.
     */
    List getCurrentUserInputs();
    
	/**
	 * Gets all the selected display values of the parameter
	 * @return a <code>java.util.List</code> containing
	 * the selected displayed values.  If there is no such selected
	 * value, an empty list is returned.
	 */
	List getCurrentDisplayValues();
    
    /**
     * Checks whether or not all values of the parameter
     * are selected.
     * @return true if all values are selected;
     * false otherwise.
     */
    boolean isAllSelected();

    /**
     * Returns the locale kept with the user inputs.
     */
    Locale getUserInputLocale();
    
}
