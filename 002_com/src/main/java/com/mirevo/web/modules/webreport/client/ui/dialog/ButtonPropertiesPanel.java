/*
 * Button properties panel. The first refresh builds the "prop_" elements, three buttons and an
 * image panel. Every refresh rebinds the elements and puts the buttons into the context as btnOK,
 * btnCancel and btnHelp. It also copies the image panel's HTML into the "imgPanel" view logic and
 * processes propsDef.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Button;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class ButtonPropertiesPanel extends PropertiesPanel {

    private boolean built = false;

    // For mapping NLS value from current panel.
    public static final String ID_PREFIX = "prop_";

    // All Labels in the tab.
    public Label buttonType;
    public Label button;
    public Label imageButton;
    public Label buttonLabel;


    // Text Panel
    public Label text;
    public Label fontface;
    public Label fontstyle;
    public Label font_size;
    public Label align;
    public Label fontcolor;

    // Border Tab
    public Label border;
    public Label color;
    public Label thickness;
    public Label border_topline;
    public Label border_bottomline;
    public Label border_leftline;
    public Label border_rightline;

    // Button Body
    public Label buttonBody;
    public Label bgcolor;
    public Label width;
    public Label height;
    public Label position;
    public Label x;
    public Label y;

    public Label preview;

    public Label regular;
    public Label bold;
    public Label italic;
    public Label bolditalic;

    private Button okButton;
    private Button cancelButton;
    private Button helpButton;

    // Image panel
    private BaseUIModel imagePanel;

    public ButtonPropertiesPanel(String panelName, ActionEnv env) throws WRException {
        super(panelName, ButtonPropertiesPanel.class.getName(), env);
        // The constructor body runs after field initializers, so built is false and the first
        // refresh builds everything.
        refresh();
    }

    
    public JSONObject getJSONData() {
        return jsonObj;
    }

    private void buildElements() throws WRException {
        if (built) {
            return;
        }

        buildUIElements(ID_PREFIX, null);

        // Buttons
        okButton = new Button("btn_ok", "btnOK", locale);
        cancelButton = new Button("btn_cancel", "btnCancel", locale);
        helpButton = new Button("btn_help", "btnHelp", locale);

        imagePanel = new ImagePanel();
        // The image panel is initialized and refreshed only here, and later refresh calls just
        // read its HTML.
        imagePanel.init(ImagePanel.class.getName(), E);
        imagePanel.refresh();
        
        // Set last, so an exception while creating the image panel leaves built false and the next
        // refresh builds again from the start.
        built = true;

    }

    
    public void refresh() throws WRException {
        buildElements();
        bindsUIElements();

        // Put on every refresh, so the context always holds the same three button objects.
        V.putContextValue("btnOK", okButton);
        V.putContextValue("btnCancel", cancelButton);
        V.putContextValue("btnHelp", helpButton);

        ViewLogic viewLogic = V.getViewLogic("imgPanel");
        if (viewLogic != null)
            viewLogic.setValue(imagePanel.getHtmlString());

        processProps(propsDef);
    }


}
