/*
 * Panel for a rectangle title's properties: refresh() registers a localized Label per fixed id
 * under the dlg_labelproperties_ prefix, loads the component's properties, then builds the
 * render-type options from the renderType property.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.List;

final class RectTitlePanel extends PropertiesPanel {

	private static final String ID_PREFIX = "dlg_labelproperties_";

	public RectTitlePanel(String name, ActionEnv E) throws WRException {
		super(name, RectTitlePanel.class.getName(), E);
		refresh();
	}

	public void refresh() throws WRException {
		String[] list = { "autofit", "text", "name", "bottomPadd", "generalTab", "foreground",
				"bold", "italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag",
				"shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font",
				"strikethrough", "displayType", "rightLine", "size", "horizontalAlig", "borderTab",
				"topPadd", "bottomLine", "underline", "height", "wordWrap", "topLine", "background",
				"color", "textType", "barcodeType", "imageType", "textFieldType", "textAreaType",
				"checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType",
				"resetType", "hiddenType", "Position", "invisible", "renderTab", "labDisType",
				"labScaleMode", "labQuietZone", "labNarrowWidth", "labSupplement", "labHeight",
				"labMessage", "labRatio", "labOrientation", "labUseDefMsg", "labEnableCheckDigit",
				"labDisHR", "labScalingMode", "labRotation", "labName", "labAlt", "labMaxRatio",
				"labWidthInch", "labHeightInch", "labOriginalSize", "labType", "labTitle",
				"labCharWidth", "labMaxLength", "labReadOnly", "labDisabled", "labWrap",
				"labInitChecked", "labValue", "labSymbology", "labFromDatabase", "labShowTitle"

		};
		for (String id : list) {
			addUIElement(id, new com.mirevo.web.ui.Label(ID_PREFIX + id, id, locale));
		}

		// Must run before the renderType lookup below, because this call is what fills propsDef
		// with the component's properties.
		processProps(propsDef);

		// renderType
		ViewLogic vl = null;
		vl = V.getViewLogic("RenderType");
		Property rendertypes = propsDef.get("renderType");
		// Produces 12 options with the current renderType value selected; see getRenderType for
		// how they are numbered.
		List options = getRenderType(rendertypes);
		// When the view has no RenderType logic, the options are built but never published.
		if (vl != null && options.size() > 0) {
			// The iteration count matches the option count, so the view repeats once per option.
			vl.setIterations(options.size());
			vl.putContextValue("RenderType", options);
		}

	}

	public JSONObject getJSONData() {
		return jsonObj;
	}
}
