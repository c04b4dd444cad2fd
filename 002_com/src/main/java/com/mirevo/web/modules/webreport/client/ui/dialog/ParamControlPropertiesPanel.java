/*
 * Supplies the parameter control properties panel. Its refresh builds the elements and three
 * buttons once, rebinds the elements, puts the OK, Cancel and Help buttons into the view context,
 * and calls processProps on propsDef. Compared with the navigation panel it adds format, font
 * detail, padding and parameter labels. getJSONData returns jsonObj for the dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Button;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class ParamControlPropertiesPanel extends PropertiesPanel {

	/**
	 * Ensures buildUIElements and button creation happen only on the first refresh.
	 */
	private boolean built = false;
	public static final String ID_PREFIX = "prop_";
	public Label general;
	public Label border;
	public Label font;
	public Label dispname;

	public Label format;

	public Label fontface;
	public Label fontsize;
	public Label font_bold;
	public Label font_underline;
	public Label font_italic;
	public Label color;
	public Label border_topline;
	public Label border_bottomline;
	public Label border_leftline;
	public Label border_rightline;
	public Label fgcolor;
	public Label bgcolor;
	public Label width; 
	public Label height;
	public Label halign;
	public Label valign;

	public Label padding_top;
	public Label padding_bottom;
	public Label padding_left;
	public Label padding_right;

	public Label parameter;

	private Button okButton;
	private Button cancelButton;
	private Button helpButton;

	public ParamControlPropertiesPanel(String id, ActionEnv env) throws WRException {
		super(id, ParamControlPropertiesPanel.class.getName(), env);
		refresh();
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}

	private void ensureBuilt() {
		if (built) {
			return;
		}
		// Uses the shared "prop_" prefix with a null second argument, as the navigation panel
		// does.
		buildUIElements(ID_PREFIX, null);
		okButton = new Button("btn_ok", "btnOK", locale);
		cancelButton = new Button("btn_cancel", "btnCancel", locale);
		helpButton = new Button("btn_help","btnHelp", locale);
		// Set last, so an exception during the build leaves the flag false for a later retry.
		built = true;
	}

	public void refresh() throws WRException {
		ensureBuilt();
		// Rebinding runs on every refresh, while building happens only once.
		bindsUIElements();

		// The buttons are republished on each refresh so the view finds them under "btnOK",
		// "btnCancel" and "btnHelp".
		V.putContextValue("btnOK", okButton);
		V.putContextValue("btnCancel", cancelButton);
		V.putContextValue("btnHelp", helpButton);

		// Properties are processed only after the elements and buttons are bound.
		processProps(propsDef);
	}
}
