/*
 * Text field that marks an aggregate label in a crosstab and adds only constructors.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

public class CrosstabAggLabelField extends CrosstabTextField {
    public CrosstabAggLabelField() {
        this("");
    }

    public CrosstabAggLabelField(String instanceName) {
        super(instanceName);
    }
}
