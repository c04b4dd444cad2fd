/*
 * Extends the box's property list with body names for gradient, image and texture backgrounds,
 * data set and margins; no fields hold them, while borders, padding and background colour are
 * still read by the inherited initProperties.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptReportBody extends WebRptBox {

    protected static final List UPNS = Tools.unmodifiableList(new String[]{
        "BGGradientEndColor", "BGGradientEndX", "BGGradientEndY",
        "BGGradientStartColor", "BGGradientStartX", "BGGradientStartY",
        "BGGradientStyle", "BGImgLayout",
        "BGImgSecH", "BGImgSecW", "BGImgSecX", "BGImgSecY", "BGImgSrc",
        "BGTextureBackground", "BGTextureForeground", "BGTextureStyle",
        "BGTransparency", "Background", "BackgroundType",
        "dataSet", "margin-bottom", "margin-left", "margin-right", "margin-top"
    }, WebRptBox.UPNS);

    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

}
