/*
 * Field properties panel. The constructor loads properties from compName and then refreshes.
 * refresh registers a long list of localized labels and, for a single field, binds render type
 * options to the "RenderType" view logic. Loading must come first because those options are
 * derived from fieldProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.List;

class FieldPropertiesPanel extends PropertiesPanel
{
    private static final String ID_PREFIX = "dlg_fieldproperties_";

    /**
     * Set only for a single field, and stays null when compName is wrapped in braces.
     */
    private PropertiesDef fieldProps;

    public FieldPropertiesPanel(String panelName, ActionEnv env) throws WRException
    {
        super(panelName, FieldPropertiesPanel.class.getName(), env);
        // Must run before refresh, otherwise fieldProps is still null and no render types are
        // bound.
        init(compName);
        refresh();
    }

    /**
     * The compName parameter hides the inherited field of the same name, and the constructor
     * passes that field's value.
     */
    public void init(String compName) throws WRException
    {
        // Text that starts with "{" and ends with "}" is passed whole to processMultiProps, while
        // a value such as "amount" is wrapped in a PropertiesDef instead.
        if (compName.startsWith("{") && compName.endsWith("}"))
            processMultiProps(compName);
        else
        {
            // Kept in a field so that refresh can later read its "renderType" entry.
            fieldProps = new PropertiesDef(compName);
            // Unlike the other panels, which pass propsDef, this call receives fieldProps.
            processProps(fieldProps);
        }
    }

    
    public void refresh() throws WRException
    {
        // Names double as element keys and id suffixes, so "labSymbology" gets the id
        // "dlg_fieldproperties_labSymbology".
        String[] labs = new String[]{
                "autofit",
                "format",
                "name",
                "bottomPadd",
                "generalTab",
                "foreground",
                "bold",
                "italic",
                "displayTab",
                "leftPadd",
                "leftLine",
                "ignoreHTMLTag",
                "shadowColor",
                "fontTab",
                "rightPadd",
                "verticalAlig",
                "shadow",
                "width",
                "font",
                "strikethrough",
                "displayType",
                "rightLine",
                "size",
                "horizontalAlig",
                "borderTab",
                "topPadd",
                "bottomLine",
                "underline",
                "height",
                "wordWrap",
                "topLine",
                "background",
                "color",
                "textType",
                "barcodeType",
                "imageType",
                "textFieldType",
                "textAreaType",
                "checkboxType",
                "radioButtonType",
                "imageButtonType",
                "buttonType",
                "submitType",
                "resetType",
                "hiddenType",
                "Position",
                "renderTab",
                "labDisType",
                "labSymbology",
                "labScaleMode",
                "labQuietZone",
                "labNarrowWidth",
                "labSupplement",
                "labHeight",
                "labMessage",
                "labRatio",
                "labOrientation",
                "labUseDefMsg",
                "labEnableCheckDigit",
                "labDisHR",
                "labScalingMode",
                "labRotation",
                "labName",
                "labAlt",
                "labMaxRatio",
                "labWidthInch",
                "labHeightInch",
                "labOriginalSize",
                "labType",
                "labTitle",
                "labCharWidth",
                "labMaxLength",
                "labReadOnly",
                "labDisabled",
                "labWrap",
                "labInitChecked",
                "labValue",
                "labFromDatabase"};
        // Each refresh creates and registers a new Label per name, with no guard against earlier
        // calls.
        for (String lab : labs)
            addUIElement(lab, new Label(ID_PREFIX + lab, lab, locale));
        List list;
        ViewLogic viewLogic;
        // The lookup happens even when fieldProps is null, and the result then goes unused.
        viewLogic = V.getViewLogic("RenderType");
        // The options come from the field's "renderType" value. They are bound only when a single
        // field's properties are loaded, the view has a "RenderType" logic and the list is non-empty.
        list = fieldProps != null ? getRenderType(fieldProps.get("renderType")) : null;
        if (viewLogic != null && list != null && list.size()>0)
        {
            viewLogic.setIterations(list.size());
            viewLogic.putContextValue("RenderType", list);
        }
    }

    public JSONObject getJSONData()
    {
        return jsonObj;
    }
}
