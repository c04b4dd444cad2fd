/*
 * Border tab panel. refresh builds the "bordertab_" elements once and binds them. It then fills
 * the "lineStyle" and "borderType" view logics with option lists and registers the line cap and
 * joint labels. The constructor does not refresh, so nothing is built until refresh is called.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.ui.OptionEx;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

import jet.naming.EnumerationConstant;

public class BorderTab extends AbstractPanel
{
    private String idPrefix = "bordertab_";
    private boolean built = false;

    public Label labBorderType;
    public Label labColor;
    public Label labTransparency;
    public Label labLineStyle;
    public Label labThickness;
    public Label labEndCaps;
    public Label labLineJoint;
    public Label labRadius;
    public Label labDash;
    public Label labDashType1;
    public Label labDashType2;

    public BorderTab(String panelName, ActionEnv env) throws WRException
    {
        super(panelName, BorderTab.class.getName(), env);

    }

    private void buildElements()
    {
        if (built)
            return;

        buildUIElements(idPrefix, null);
        built = true;
    }

    public JSONObject getJSONData() throws WRException
    {
        // Returns null, so this tab contributes no JSON data.
        return null;
    }

    public void refresh() throws WRException
    {
        buildElements();
        bindsUIElements();

        List list = null;
        ViewLogic viewLogic = V.getViewLogic("lineStyle");
        list = lineStyleOptions();
        // Each list is bound only when the view defines the matching logic and the list is
        // non-empty, and setIterations gets the option count.
        if (viewLogic != null && list.size() > 0) {
            viewLogic.setIterations(list.size());
            viewLogic.putContextValue("LineStyle", list);
        }

        viewLogic = V.getViewLogic("borderType");
        list = borderStyleOptions();
        if (viewLogic != null && list.size() > 0) {
            viewLogic.setIterations(list.size());
            viewLogic.putContextValue("BorderType", list);
        }

        String[] labs = new String[]{
                "labButt", "labRound", "labSquare",
                "labMiter", "labRound", "labBevel", "labJointRound"};
        // Unlike buildUIElements, this loop runs on every refresh and creates new labels with ids
        // such as "bordertab_labButt".
        for (String lab : labs)
            addUIElement(lab, new Label(idPrefix + lab, lab, locale));
    }

    private List lineStyleOptions()
    {
        List list = new ArrayList();
        // Pen style options are numbered from 1, so the first name gets index 1 and the second
        // gets 2.
        int index = 1;
        for (String styleName : EnumerationConstant.CHARTPENSTYLE_STR_NAMES) {
            OptionEx opt = new OptionEx(styleName);
            opt.setIndex(index++);
            list.add(opt);
        }
        // the last pen style is not offered
        list.remove(list.size()-1);
        return list;
    }

    private List borderStyleOptions()
    {
        List list = new ArrayList();
        // Border style options are numbered from 0, unlike the pen styles.
        int index = 0;
        NLSProvider nlsp = NLS;
        for (String styleName : EnumerationConstant.CHARTBORDERSTYLE_STR_NAMES ) {
            OptionEx opt = new OptionEx(styleName);
            // Display text is looked up in NLS under a key built from the style name: a name S
            // reads "FormatPlatform_PlatformBackgroundBorderStyle_S_value".
            opt.setDispValue(nlsp.getNLSValue("FormatPlatform_PlatformBackgroundBorderStyle_" + styleName + "_value"));
            opt.setIndex(index++);
            list.add(opt);
        }
        return list;
    }

}
