/*
 * Adds four names to the property list inherited from WebRptField, but keeps no fields for them
 * and inherits initProperties unchanged.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptParameterField extends WebRptField {

    protected static final List UPNS = Tools.unmodifiableList(new String[]{
        "Parameter", "DataMappingFile", "ValueDelimiter", "SuppressedIfNull"
    }, WebRptField.UPNS);

    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

}
