/*
 * Supplies the property panel for a label element. Its refresh first registers labels for text,
 * font, border, padding and many render-specific keys, then runs processProps on propsDef. It then
 * lists render types from the "renderType" property in the "RenderType" view logic. Label
 * registration, processProps and the render-type step run in that order on every refresh,
 * including the one in the constructor.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.List;

final class LabelPropertiesPanel extends PropertiesPanel {
	
	private static final String ID_PREFIX = "dlg_labelproperties_";
	
	public LabelPropertiesPanel(String id, ActionEnv env) throws WRException{
		super(id,LabelPropertiesPanel.class.getName(),env);

        refresh();
	}

	public void refresh() throws WRException {	
		// The keys starting with "lab" cover render-specific options such as barcode, image and
		// input settings. Each key becomes a label id like "dlg_labelproperties_labRotation".
		String uiElements[] = {"autofit", "text", "name", "bottomPadd", "generalTab", "foreground", "bold", "italic", "displayTab", "leftPadd", 
				               "leftLine", "ignoreHTMLTag", "shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font", "strikethrough",
				               "displayType", "rightLine", "size", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "underline", "height", 
				               "wordWrap", "topLine", "background", "color", "textType", "barcodeType", "imageType", "textFieldType", "textAreaType",
				               "checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType",
				               "resetType", "hiddenType", "Position", "invisible", "renderTab", "labDisType", "labScaleMode",
				               "labQuietZone","labNarrowWidth","labSupplement", "labHeight", "labMessage","labRatio",
				               "labOrientation", "labUseDefMsg", "labEnableCheckDigit", "labDisHR",
				               "labScalingMode", "labRotation", "labName", "labAlt", "labMaxRatio",
				               "labWidthInch", "labHeightInch","labOriginalSize", "labType", "labTitle",
				               "labCharWidth", "labMaxLength", "labReadOnly", "labDisabled", "labWrap",
				               "labInitChecked","labValue", "labSymbology","labFromDatabase","labShowTitle"
		};
		
		for(int i=0, length=uiElements.length; i<length; i++){
			addUIElement(uiElements[i], new Label(ID_PREFIX+uiElements[i], uiElements[i], locale));
		}
		
		// This must precede the render-type step, which reads propsDef afterwards.
		processProps(propsDef);
		
		List renderTypes = null;
		ViewLogic vlogic = V.getViewLogic("RenderType");
		// getRenderType is called even when the view logic is absent, since vlogic is checked only
		// afterwards.
		renderTypes = getRenderType( propsDef.get("renderType") );
		// The render list is filled only when the view logic exists and at least one render type
		// was returned. Otherwise the iteration count is left unset.
		if(vlogic != null && renderTypes.size() > 0){
			vlogic.setIterations(renderTypes.size());
			// The list is stored on vlogic itself, unlike other panels, which use
			// V.putContextValue.
			vlogic.putContextValue("RenderType", renderTypes);
		}
	}
	
	public JSONObject getJSONData(){
		return jsonObj;
	}
}
