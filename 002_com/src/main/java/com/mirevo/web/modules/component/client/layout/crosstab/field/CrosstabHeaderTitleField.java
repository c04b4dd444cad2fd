/*
 * Text field used for a crosstab header title that adds only constructors to CrosstabTextField.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

public class CrosstabHeaderTitleField extends CrosstabTextField {
    public CrosstabHeaderTitleField() {
        this("");
    }

    public CrosstabHeaderTitleField(String instanceName) {
        super(instanceName);
    }
}
