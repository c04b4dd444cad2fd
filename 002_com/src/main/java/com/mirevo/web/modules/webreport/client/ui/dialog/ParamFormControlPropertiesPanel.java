/*
 * Panel for a parameter form control. refresh() builds its UI elements and its OK, Cancel and Help
 * buttons once, binds the elements, puts the three buttons into the view context, and then runs
 * processProps to load the component's properties into propsDef and jsonObj. The constructor calls
 * refresh(), so the panel is ready as soon as it is created, and later refresh() calls reuse the
 * elements and buttons built the first time.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Button;
import com.mirevo.web.util.json.JSONObject;

class ParamFormControlPropertiesPanel extends PropertiesPanel {

	/**
	 * Guards initElements so the elements and buttons are built only on the first refresh.
	 */
	private boolean initialized = false;
	public static final String ID_PREFIX = "prop_";

	public com.mirevo.web.ui.Label general;
	public com.mirevo.web.ui.Label border;
	public com.mirevo.web.ui.Label title;
	public com.mirevo.web.ui.Label dispname;
	public com.mirevo.web.ui.Label showtitle;
	public com.mirevo.web.ui.Label fontface;
	public com.mirevo.web.ui.Label fontstyle;
	public com.mirevo.web.ui.Label fontsize;
	public com.mirevo.web.ui.Label font_bold;
	public com.mirevo.web.ui.Label font_underline;
	public com.mirevo.web.ui.Label font_italic;
	public com.mirevo.web.ui.Label fontcolor;
	public com.mirevo.web.ui.Label color;
	public com.mirevo.web.ui.Label border_topline;
	public com.mirevo.web.ui.Label border_bottomline;
	public com.mirevo.web.ui.Label border_leftline;
	public com.mirevo.web.ui.Label border_rightline;
	public com.mirevo.web.ui.Label fgcolor;
	public com.mirevo.web.ui.Label bgcolor;
	public com.mirevo.web.ui.Label width;
	public com.mirevo.web.ui.Label height;
	public com.mirevo.web.ui.Label halign;
	public com.mirevo.web.ui.Label valign;
	public com.mirevo.web.ui.Label text;

	/**
	 * Created once in initElements and put back into the view context on every refresh.
	 */
	private Button okButton;
	private Button cancelButton;
	private Button helpButton;

	public ParamFormControlPropertiesPanel(String name, ActionEnv E) throws WRException {
		super(name, ParamFormControlPropertiesPanel.class.getName(), E);
		refresh();
	}

	public JSONObject getJSONData() {
		return jsonObj;
	}

	private void initElements() {
		if (initialized) {
			return;
		}

		buildUIElements(ParamFormControlPropertiesPanel.ID_PREFIX, null);

		this.okButton = new Button("btn_ok", "btnOK", locale);
		this.cancelButton = new Button("btn_cancel", "btnCancel", locale);
		this.helpButton = new Button("btn_help", "btnHelp", locale);

		initialized = true;
	}

	public void refresh() throws WRException {
		initElements();

		// Binding runs on every refresh, unlike the one-time build step above.
		bindsUIElements();

		V.putContextValue("btnOK", this.okButton);
		V.putContextValue("btnCancel", this.cancelButton);
		V.putContextValue("btnHelp", this.helpButton);

		processProps(propsDef);
	}
}
