/*
 * Crosstab properties panel: each refresh registers one localized label per name in a fixed list
 * under the "dlg_crosstabproperties_" prefix, then processes propsDef, and the constructor
 * refreshes once.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class CrosstabPropertiesPanel extends PropertiesPanel {
    private static final String ID_PREFIX = "dlg_crosstabproperties_";

    public CrosstabPropertiesPanel(String panelName, ActionEnv env) throws WRException {
        super(panelName, CrosstabPropertiesPanel.class.getName(), env);
        refresh();
    }


    
    public void refresh() throws WRException {
        // Names are used exactly as listed, both as element keys and as id suffixes, so
        // "tableStyle" becomes "dlg_crosstabproperties_tableStyle".
        String[] labs = new String[]{
                "currentColBlockIndex", "rowTotalTop", "name", "othersTab", "horizontalGap", "itemsRowBlock",
                "generalTab", "leftLine", "tableStyle", "suppressColHeader", "suppressRowHeader", "aviodOrphanHeader",
                "currentRowBlockIndex", "colTotalLeft", "crosstabTab", "repeatColHeader", "rightLine",
                "outsideAggregateTitle", "boundaryValue", "horizontalAlig", "borderTab", "repeatAggregate",
                "bottomLine", "expandData", "verticalGap", "itemsColBlock", "blockGap", "topLine", "background",
                "color", "width", "invisible"};
        // Runs in full on every refresh, creating new Label objects under the same keys each time.
        for (String lab : labs)
            addUIElement(lab, new Label(ID_PREFIX + lab, lab, locale));
        // Properties are processed only after all labels are registered.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
