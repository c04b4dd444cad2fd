/*
 * Read access to collected display values, format patterns and fonts.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

import java.util.List;
import java.util.Map;

public interface DashNLSResource extends ResultObject {
    
    Map getDisplay();
    
    List getFormat();
    
    List getFont();
}
