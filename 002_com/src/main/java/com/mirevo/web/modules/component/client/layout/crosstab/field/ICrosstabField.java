/*
 * Lets a crosstab field hold a reference to the CrosstabCanvas it belongs to.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;

public interface ICrosstabField {
    void setCrosstab(CrosstabCanvas crosstab);

    CrosstabCanvas getCrosstab();
}
