/*
 * Model with labels for gradient, texture and image settings. refresh builds the "filleffect_"
 * elements once and binds them. It then fills the "textureType", "imgLayout" and "gradientStyle"
 * view logics with option lists built from name constants.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.ui.Option;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jet.naming.EnumerationConstant;

public class FillEffects extends BaseUIModel {
    private String idPrefix = "filleffect_";
    private boolean built = false;

    public Label labGradient;
    public Label labTexture;
    public Label labImage;

    public Label labFillType;
    public Label labStartColor;
    public Label labEndColor;
    public Label labStartX;
    public Label labStartY;
    public Label labEndX;
    public Label labEndY;

    public Label labTextureType;
    public Label labForeground;
    public Label labBackground;

    public Label labChooseImg;
    public Label labImgLayout;
    public Label labImgX;
    public Label labImgY;
    public Label labWidth;
    public Label labHeight;
    public Label labBrowse;
    public Label labPreview;

    /**
     * Does nothing itself, so elements and options appear only once refresh is called.
     */
    public FillEffects() throws WRException
    {
    }

    private void buildElements() {
        if (built)
            return;

        // Uses the three-argument form with true, and refresh pairs it with bindsUIElements(true).
        buildUIElements(idPrefix, null, true);
        built = true;
    }

    public JSONObject getJSONData() throws WRException {
        // Returns null, so this model contributes no JSON data.
        return null;
    }

    public void refresh() throws WRException {
        buildElements();
        bindsUIElements(true);

        List list = null;
        ViewLogic viewLogic = V.getViewLogic("textureType");
        list = optionList(EnumerationConstant.TEXTURESTYLE_STR_NAMES);
        // Each list is bound only when the view defines the logic and the list is non-empty, and
        // the context keys differ from the logic names: "imgLayout" stores its list under
        // "ImageLayout".
        if (viewLogic != null && list.size() > 0) {
            viewLogic.setIterations(list.size());
            viewLogic.putContextValue("textureTypes", list);
        }

        viewLogic = V.getViewLogic("imgLayout");
        list = optionList(EnumerationConstant.IMAGELAYOUT_STR_NAMES);
        if (viewLogic != null && list.size() > 0) {
            viewLogic.setIterations(list.size());
            viewLogic.putContextValue("ImageLayout", list);
        }

        viewLogic = V.getViewLogic("gradientStyle");
        list = optionList(EnumerationConstant.GRADIENTSTYLE_STR_NAMES);
        if (viewLogic != null && list.size() > 0) {
            viewLogic.setIterations(list.size());
            viewLogic.putContextValue("GradientStyle", list);
        }
    }

    private List optionList(String[] ss)
    {
        List list = new ArrayList();
        // Options are numbered from 0 in array order.
        int index = 0;
        Locale loc = locale;
        for (String s : ss) {
            // Whitespace is replaced with underscores only in the id while the name is passed
            // unchanged, so a name "a b" gets the id "filleffect_a_b".
            Option opt = new Option(idPrefix + s.replaceAll("\\s", "_"), s, loc);
            opt.setIndex(index++);
            list.add(opt);
        }
        return list;
    }

}
