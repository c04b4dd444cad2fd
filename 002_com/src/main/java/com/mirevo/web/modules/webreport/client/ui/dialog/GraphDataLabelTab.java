/*
 * Holds the data-label tab shared by several graph property panels. The owning panel passes itself
 * and a chart type number. refresh() builds the UI elements once, binds them, then fills two list
 * slots in the template. The first is the label positions chosen by createOptions from the chart
 * type; the second is the label types taken from the parent panel's ValueLabelType selection.
 * Panels call refresh() again before reading getHtmlString(), so both lists reflect the state at
 * that moment.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.ui.OptionEx;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

public class GraphDataLabelTab extends BaseUIModel {

    private String idPrefix = "graphdatalabeltab_";
    /**
     * Set once buildUIElements has run, so later refresh calls only rebind the existing elements.
     */
    private boolean added = false;
    public Label labDataLabel;
    public Label labPosition;
    public Label labType;
    /**
     * Selects the position list in createOptions: 2 and 3 give line positions, 4 gives pie
     * positions, 5 gives only Autofit, and any other value gives None.
     */
    private int chartType = 0;
    /**
     * Source of the ValueLabelType options; when it is null, that list is left unset.
     */
    private PropertiesPanel propsPanel;

    public GraphDataLabelTab(PropertiesPanel parent, ActionEnv E, int chartType) throws WRException {

        super.init(GraphDataLabelTab.class.getName(), E);
        this.propsPanel = parent;
        this.chartType = chartType;
    }

    private void ensureBuilt() {
        if (added) {
            return;
        }

        buildUIElements(idPrefix, null);
        added = true;
    }

    public JSONObject getJSONData() throws WRException {
        return null;
    }

    public void refresh() throws WRException {
        ensureBuilt();
        bindsUIElements();

        List<OptionEx> options = null;
        ViewLogic vl = V.getViewLogic("ValueLabelPositionList");
        options = this.createOptions();

        // The position list goes into the template only when the slot exists. Every branch of
        // createOptions yields at least one option, so the size check never skips it here.
        if (vl != null) {
            if (options.size() > 0) {
                vl.setIterations(options.size());
                vl.putContextValue("ValueLabelPositionList", options);
            }
        }

        vl = V.getViewLogic("ValueLabelType");
        if (vl != null && propsPanel != null) {
            // The parent's selection is cast without checking element types; a missing or empty
            // list leaves the slot without iterations.
            List<OptionEx> diffValTypeOptions = (List<OptionEx>)propsPanel.getSelect("ValueLabelType");
            if (diffValTypeOptions != null && diffValTypeOptions.size() > 0) {
                vl.setIterations(diffValTypeOptions.size());
                vl.putContextValue("ValueLabelType", diffValTypeOptions);
            }
        }
    }

	/**
	 * Populate the list of label position drop down options based on the chart type.
	 *
	 * @return options for the list of label positions
	 */
    private List createOptions() {
        List options = new ArrayList<>();
        String[] optionsVal = null;
        String[] optionsStr = null;

        // For example, chartType 4 yields five options with indexes 0 to 4, the first having the
        // value All_AutoFit and the display text Autofit.
        switch (chartType) {
            case 2:
            case 3:
                optionsVal = new String[]{
                        "All_AutoFit",
                        "Line_TopCenter",
                        "Line_TopLeft",
                        "Line_TopRight",
                        "Line_BottomLeft",
                        "Line_BottomCenter",
                        "Line_BottomRight"
                };

                optionsStr = new String[]{
                        "Autofit",
                        "Top Center",
                        "Top Left",
                        "Top Right",
                        "Bottom Left",
                        "Bottom Center",
                        "Bottom Right",
                };
                break;

            case 4:
                optionsVal = new String[]{
                        "All_AutoFit",
                        "Pie_Sticker",
                        "Pie_SlimLeg",
                        "Pie_BestFit",
                        "Pie_OnSlices"
                };

                optionsStr = new String[]{
                        "Autofit",
                        "Sticker",
                        "Slim Leg",
                        "Best Fit",
                        "On Slices",
                };
                break;

            case 5:
                optionsVal = new String[]{
                        "All_AutoFit",
                };

                optionsStr = new String[]{
                        "Autofit",
                };
                break;

            default:
                optionsVal = new String[]{
                        "None",
                };

                optionsStr = new String[]{
                        "None",
                };
                break;
        }

        // Value and display arrays are paired by position. The loop runs over optionsVal, so
        // optionsStr must be at least as long.
        for (int i = 0; i < optionsVal.length; i++) {
            OptionEx opt = new OptionEx(optionsVal[i]);
            opt.setDispValue(optionsStr[i]);
            opt.setIndex(i);
            options.add(opt);
        }
        return options;
    }
}
