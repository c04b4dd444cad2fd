/*
 * Provides the fill tab (color, transparency, pattern) that the graph property panels embed. It
 * builds its UI elements once under the graphfilltab_ prefix and rebinds them on every refresh().
 * It carries no JSON of its own, so getJSONData() returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

public class GraphFillTab extends BaseUIModel {

    private String idPrefix = "graphfilltab_";
    private boolean built = false;
    public Label labColor;
    public Label labTransparency;
    public Label labPatternList;

    public GraphFillTab(PropertiesPanel parent, ActionEnv E) throws WRException {

        super.init(GraphFillTab.class.getName(), E);
    }

    private void ensureBuilt() {
        if (built) {
            return;
        }

        buildUIElements(idPrefix, null);
        built = true;
    }

    public JSONObject getJSONData() throws WRException {
        return null;
    }

    public void refresh() throws WRException {

        ensureBuilt();
        bindsUIElements();
    }
}
