/*
 * Panel with four gridline labels, transparency, thickness, line style and color, each with an id
 * under the dlg_formatcategorygridline_ prefix; after adding them, refresh processes the property
 * definitions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class FormatCategoryGridlinePanel extends PropertiesPanel {
    private static final String ID_PREFIX = "dlg_formatcategorygridline_";

    /**
     * The caller supplies the class name passed to the base constructor, and
     * FormatCategoryGridline passes this class's own name.
     */
    public FormatCategoryGridlinePanel(String id, String className, ActionEnv E) throws WRException {
        super(id, className, E);
        refresh();
    }

    public void refresh() throws WRException {
        String[] ids = {
                "transparency",
                "thickness",
                "lineStyle",
                "color"
        };

        for (String id : ids)
            addUIElement(id, new Label(ID_PREFIX+id, id, locale));

        processProps(propsDef);
    }

    public JSONObject getJSONData() { return jsonObj; }
}
