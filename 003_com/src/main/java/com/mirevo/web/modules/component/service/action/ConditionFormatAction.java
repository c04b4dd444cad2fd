/*
 * Turns the JSON in jrd_objdef into ConditionalFormatInfo objects and passes them to the Jet
 * engine through doAction(107, ...), together with the field name and the current report sheet.
 * The parser and the converter are chosen by whether the named object is a JetRptGMap. GMap
 * conditions carry icon and shadow images with their sizes; the others carry border, font and
 * background settings. A parse failure is logged and returned as a result rather than thrown, and
 * an engine scheduling failure comes back as WRException 327682 inside the result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ConditionDef;
import com.mirevo.web.beans.ConditionFormatDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.GMapConditionDef;
import com.mirevo.web.beans.GMapConditionFormatDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import java.awt.Color;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.report.gmap.JetRptGMap;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Applies conditional formats to a report component,
 * with a separate format kind for GMap components.
 */
public class ConditionFormatAction extends AbstractAction {

    /**
     * Executes this action with the <code>param</code>.
     *
     * @param param action parameter
     * @return action result
     */
    @Override
    public ActionResultImpl _doAction(ActionParameter param) {
        Hashtable hashtable = new Hashtable();

        JMap parameters = param.getAllParameters();

        String fieldName = parameters.getProperty("jrd_comp");
        hashtable.put("field_name", fieldName);

        final boolean isGMap;
        AbStructuredEngine lce = getStructuredEngine();
        WebReport wr = lce.getWebReport();
        // The name is looked up in the current report of the set. A null or non-GMap object takes
        // the ordinary path.
        Object obj = wr.getJetRptSet().getCurReport().nameToObject(fieldName);
        if (obj instanceof JetRptGMap) {
            isGMap = true;
        } else {
            isGMap = false;
        }

        String pft = parameters.getProperty("jrd_objdef");

        final Vector formatInfos;
        if (isGMap) {
            try {
                formatInfos = toGMapFormatInfos(pft);
            } catch (WRException e) {
                Logger.logE(e);
                return new ActionResultImpl(e);
            }
        } else {
            try {
                formatInfos = toFormatInfos(pft);
            } catch (WRException e) {
                Logger.logE(e);
                return new ActionResultImpl(e);
            }
        }


        // The engine receives a ConditionalFormatInfo array, not the Vector. An empty condition
        // list yields an empty array.
        hashtable.put("condition_format_info", (ConditionalFormatInfo[]) formatInfos.toArray(new ConditionalFormatInfo[0]));
        hashtable.put("rpt_name", wr.getCurrentReportSheet());// report sheet name

        ActionResultImpl ar;
        try {
            Object r = lce.getJetEngine().doAction(107, hashtable);
            // The superclass turns the engine's raw return value into an action result, using the
            // web report.
            ar = super.extractActionResult(r, lce.getWebReport());
        } catch (JRScheduleException e) {
            WRException e1 = new WRException(327682, e);
            ar = new ActionResultImpl(e1);
        }

        return ar;
    }

    /**
     * Invalid JSON becomes WRException 196610. One info is made per condition, keeping the list
     * order.
     */
    private Vector toFormatInfos(String pft) throws WRException {
        Vector formatInfos = new Vector();
        ConditionFormatDef conditionFormatDef;
        try {
            conditionFormatDef = ConditionFormatDef.parse(pft);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }
        List conditionDefs = conditionFormatDef.getConditions();
        for (int i = 0, n = conditionDefs.size(); i < n; i++) {
            ConditionDef conditionDef = (ConditionDef) conditionDefs.get(i);
            formatInfos.add(toFormatInfo(conditionDef));
        }
        return formatInfos;
    }

    private Vector toGMapFormatInfos(String pft) throws WRException {
        Vector formatInfos = new Vector();
        ConditionFormatDef gMapConditionFormatDef;
        try {
            // The GMap parser's output is held as a ConditionFormatDef, but every condition is
            // cast to GMapConditionDef below, so a different element type would throw
            // ClassCastException.
            gMapConditionFormatDef = GMapConditionFormatDef.parse(pft);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }
        List conditionDefs = gMapConditionFormatDef.getConditions();
        for (int i = 0, n = conditionDefs.size(); i < n; i++) {
            GMapConditionDef conditionDef = (GMapConditionDef) conditionDefs.get(i);
            formatInfos.add(toGMapInfo(conditionDef));
        }
        return formatInfos;
    }

    /**
     * A condition with no expression yields an info with a null expression.
     */
    private ConditionalFormatInfo toGMapInfo(GMapConditionDef conditionDef) throws WRException {
        Expression exp = conditionDef.getExp();
        IExpression expression = null;
        if (exp != null) {
            expression = ExpressionKit.transExpression(exp);
        }
        final int iconWidth = conditionDef.getIconWidth();
        final int iconHeight = conditionDef.getIconHeight();
        final int shadowWidth = conditionDef.getShadowWidth();
        final int shadowHeight = conditionDef.getShadowHeight();
        final String iconURL = conditionDef.getIconURL();
        final String shadowURL = conditionDef.getShadowURL();
        final boolean isImgProportion = conditionDef.isImgProportion();
        return new ConditionalFormatInfo(expression,iconWidth,iconHeight,shadowWidth,shadowHeight,iconURL,shadowURL, isImgProportion);
    }

    /**
     * A condition with no expression gets a null expression. The border and the font are read
     * without null checks.
     */
    private ConditionalFormatInfo toFormatInfo(ConditionDef conditionDef) throws WRException {

        IExpression expression = null;
        Expression exp = conditionDef.getExp();
        if (exp != null) {
            expression = ExpressionKit.transExpression(exp);
        }
        FontDef font = conditionDef.getFont();
        // One line style from the border is applied to all four sides.
        final int style = conditionDef.getBorder().getLineStyle();
        final int leftBorder = style;
        final int rightBorder = style;
        final int topBorder = style;
        final int bottomBorder = style;
        final String caption = font.getFontName();
        // The font size is converted from points by TemplateKit.Point2Unit.
        final int dot = TemplateKit.Point2Unit(font.getFontSize());
        final boolean bold = font.isFontBold();
        final boolean italic = font.isFontItalic();
        final boolean underline = font.isFontUnderLine();

        final Color fontColor;
        int fc = font.getFontColor();
        // A color int of 0 means no color and gives null. Any other value is read as ARGB
        // including alpha: 0xFFFF0000 is opaque red and 0x00FF0000 is fully transparent red, but
        // fully transparent black cannot be expressed.
        if (fc != 0) {
            fontColor = new Color(fc, true);
        } else {
            fontColor = null;
        }

        final Color bgColor;
        int bgc = conditionDef.getBgColor();
        // The background follows the same rule: 0 gives null and any other value is read as ARGB.
        if (bgc != 0) {
            bgColor = new Color(bgc, true);
        } else {
            bgColor = null;
        }

        final ConditionalFormatInfo sfi = new ConditionalFormatInfo(expression, leftBorder, rightBorder, topBorder,
                bottomBorder, caption, dot, bold, italic, underline, fontColor, bgColor);

        return sfi;
    }
}
