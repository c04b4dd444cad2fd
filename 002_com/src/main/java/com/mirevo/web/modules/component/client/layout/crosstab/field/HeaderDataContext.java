/*
 * Lets a crosstab header field get and set its enclosing group header field.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

public interface HeaderDataContext {
    CrosstabHeaderDBField getParentGroupField();

    void setParentGroupField(CrosstabHeaderDBField parentGroupField);
}
