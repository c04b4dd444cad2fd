/*
 * Builds the property panel for a filter control. The constructor calls refresh, which works in a
 * fixed order: build the labels and the OK, Cancel and Help buttons, bind the UI elements, put the
 * three buttons into the view context, and then process the property definitions. The initialized
 * flag makes building happen only on the first refresh, so later refreshes reuse the same label
 * and button objects. getJSONData returns the inherited JSON object unchanged.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Button;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

/**
 * @exclude
 */
class FilterControlPropertiesPanel extends PropertiesPanel {

    /**
     * Becomes true at the end of the first initUIElements call and is never reset, so a second
     * refresh skips building again.
     */
    private boolean initialized = false;
    public static final String ID_PREFIX = "prop_";

    public Label general, border, font;
    public Label dispname, showtitle, fontface, fontsize, font_bold, font_underline, font_italic, color,
            border_topline, border_bottomline, border_leftline, border_rightline, fgcolor, bgcolor, width, height,
            halign, valign, padding_top, padding_bottom, padding_left, padding_right,
            format, labFilterOn, labApplyTo, labAllComps,
            title, labAutoName, text;

    private Button okButton, cancelButton, helpButton;

    public FilterControlPropertiesPanel(String id, ActionEnv E) throws WRException {
        super(id, FilterControlPropertiesPanel.class.getName(), E);
        refresh();
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }

    private void initUIElements() {
        if (initialized) {
            return;
        }
        buildUIElements(ID_PREFIX, null);

        okButton = new Button("btn_ok", "btnOK", locale);
        cancelButton = new Button("btn_cancel", "btnCancel", locale);
        helpButton = new Button("btn_help", "btnHelp", locale);

        initialized = true;
    }

    public void refresh() throws WRException {
        initUIElements();

        bindsUIElements();

        // Each button goes into the context under the same key it got as its second constructor
        // argument, and this is repeated on every refresh.
        V.putContextValue("btnOK", okButton);
        V.putContextValue("btnCancel", cancelButton);
        V.putContextValue("btnHelp", helpButton);

        processProps(propsDef);
    }
}
