package com.mirevo.web.beans.create;

import java.io.Serializable;

/**
 * Scope object knows what should be kept inside the provider or inside the session
 */
public interface Scope extends Serializable {

    /**
     * These are implicitly public static final, and the three codes take the distinct values 0, 1
     * and 2.
     */
    int TYPE_QUERY = 0;
    
    int TYPE_BLOGIC = 1;
    
    int TYPE_BVIEW = 2;
    
    String getRptSetResourceName();

    String getRptSheetInstanceName();
    
    int getDataSourceType();
    
    void setDataSourceType(int type);
    
    String getDataSourceName();
    
    void setDataSourceName(String dsName);
    
    String getQueryName();
    
    void setQueryName(String name);
    
    String getBusinessName();
    
    void setBusinessName(String businessName);
}
