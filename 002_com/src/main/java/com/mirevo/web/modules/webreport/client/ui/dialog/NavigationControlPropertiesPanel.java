/*
 * Supplies the navigation control properties panel. On each refresh it builds the elements and
 * three buttons once, rebinds the elements, publishes the OK, Cancel and Help buttons to the view
 * context, and then calls processProps on propsDef. getJSONData returns jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Button;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class NavigationControlPropertiesPanel extends PropertiesPanel {

	/**
	 * Guards ensureBuilt so elements and buttons are created only once per panel.
	 */
	private boolean built = false;
	public static final String ID_PREFIX = "prop_";
	public Label general;
	public Label border;
	public Label font;
	public Label dispname;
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
	public Label title;

	private Button okButton;
	private Button cancelButton;
	private Button helpButton;

	public NavigationControlPropertiesPanel(String id, ActionEnv env) throws WRException {
		super(id, NavigationControlPropertiesPanel.class.getName(), env);
		refresh();
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}

	private void ensureBuilt() {
		if (built) {
			return;
		}
		// The element prefix is "prop_" here, not a dialog-specific prefix.
		buildUIElements(ID_PREFIX, null);
		okButton = new Button("btn_ok", "btnOK", locale);
		cancelButton = new Button("btn_cancel", "btnCancel", locale);
		helpButton = new Button("btn_help","btnHelp", locale);
		// The flag is set only after all three buttons exist, so a failed build is retried on the
		// next refresh.
		built = true;
	}

	public void refresh() throws WRException {
		ensureBuilt();
		bindsUIElements();

		// The buttons are put into the context on every refresh, not only the first, so each
		// rendering can find them under these keys.
		V.putContextValue("btnOK", okButton);
		V.putContextValue("btnCancel", cancelButton);
		V.putContextValue("btnHelp", helpButton);

		processProps(propsDef);
	}
}
