package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

/**
 *
 * Name    : ReportStyle.java
 * Desc    : Report appearance style for online view and print/export.
 *          (Sometime, some shrinked style may be suitable for inner use
 *          such as export.)
 *
 */

public interface ReportStyle extends ResultObject {

    /**
     * Display name may be null; the implementation falls back to getName() when serializing.
     */
    public String getName();
    public String getDispName();
    public void setDispName(String name);
    public String getDescription();
    
    public boolean isDefault();
    public void setAsDefault(boolean isDefault);

}
