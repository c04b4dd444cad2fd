/*
 * Lists the conditional formatting rules of the component named by "jrd_comp" in the current
 * report. A map component is described through icon and shadow conditions, and any other component
 * is treated as a field with font, border and background conditions. Each path fetches the rule
 * list from the engine's conditional-formatting logic, converts every rule, and adds a default
 * condition built from the component's own current settings. The result is returned as a
 * ConditionFormatDef. Rule expressions are translated by ExpressionKit against a context map,
 * after the report's NLS setting has been placed on NLSKit.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.BorderDef;
import com.mirevo.web.beans.ConditionDef;
import com.mirevo.web.beans.ConditionFormatDef;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.GMapConditionDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

/**
 * list condition format action
 */
public class ListConditionFormatAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter) {
        String name = actionParameter.getAllParameters().getProperty("jrd_comp");
        ActionResultImpl resultImpl;
        // Anything that is not a JetRptGMap is cast to JetRptField, so another component type
        // fails here with ClassCastException.
        JetRptObject object = (JetRptObject) this.getStructuredEngine().getWebReport().getJetRptSet().getCurReport()
                .nameToObject(name);

        if (object instanceof JetRptGMap) {
            resultImpl = mapConditionFormat((JetRptGMap) object);
        } else {
            resultImpl = fieldConditionFormat((JetRptField) object);
        }
        return resultImpl;
    }

    private ActionResultImpl fieldConditionFormat(JetRptField field) {
        List list;
        try {
            list = this.getConditionalFormatInfos(field);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        ConditionFormatDef formatDef;
        try {
            formatDef = new ConditionFormatDef();
            // A null rule list counts as empty, and the result then holds only the default
            // condition.
            int len = list == null ? 0 : list.size();
            for (int i = 0; i < len; i++) {
                // One failing rule aborts the whole listing, and the conditions already converted
                // are discarded.
                formatDef.addCondition(toConditionDef((ConditionalFormatInfo) list.get(i), field));
            }
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }
        // The default condition is attached only after every rule has converted successfully.
        formatDef.setDefaultCondition(buildDefaultConditionDef(field));
        return new ActionResultImpl(formatDef);
    }

    private ActionResultImpl mapConditionFormat(JetRptGMap gMap) {
        List list;
        try {
            list = this.getConditionalFormatInfos(gMap);
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        ConditionFormatDef formatDef;
        try {
            formatDef = new ConditionFormatDef();
            int len = list == null ? 0 : list.size();
            for (int i = 0; i < len; i++) {
                formatDef.addCondition(toGMapConditionDef((ConditionalFormatInfo) list.get(i), gMap));
            }
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }
        formatDef.setDefaultCondition(markerConditionDef(gMap));
        return new ActionResultImpl(formatDef);
    }

    /**
     * Wraps the engine's ConditionException as WRException 327684, so both callers handle a single
     * exception type.
     */
    private List getConditionalFormatInfos(ConditionalFormatable conditionalFormatable)
            throws WRException {
        List list = null;
        try {
            list = ObjectLogicFactory.getConditionalFormattingLogic().getConditionalFormatting(conditionalFormatable);
        } catch (ConditionException e) {
            throw new WRException(327684, e);
        }
        return list;
    }

    private ConditionDef toConditionDef(ConditionalFormatInfo info, JetRptField field)
            throws WRException {
        // The field must sit inside a container matched by TemplateKit.DCs, because the container
        // is dereferenced without a check; its bound dataset feeds the expression context.
        IDataContainer dc = (IDataContainer) TemplateKit.getMatchedParentComponent(field, TemplateKit.DCs);
        DataSet dataSet = dc.getBindedDataSet();
        ConditionDef conditionDef = new ConditionDef();
        BorderDef border = new BorderDef();
        // Only the rule's left border style is reported, as the single line style of the border.
        border.setBorderLineStyle(info.getLeftBorder());
        conditionDef.setBorder(border);
        FontDef f = new FontDef();
        // The font colour is dereferenced without a check, so it must be set. A missing background
        // is reported as 0. For example, red (255,0,0) gives getRGB -65536, because the alpha byte
        // is included.
        f.setFontColor(info.getFontColor().getRGB());
        f.setFontName(info.getFontFace());
        f.setFontSize(TemplateKit.Unit2Point(info.getFontSize()));
        f.setFontItalic(info.isItalic());
        f.setFontBold(info.isBold());
        f.setFontUnderLine(info.isUnderline());
        conditionDef.setFont(f);
        Color c = info.getBgColor();
        int color = 0;
        if (c != null) {
            color = c.getRGB();
        }
        conditionDef.setBgColor(color);
        AbStructuredEngine structuredEngine = this.getStructuredEngine();
        IExpression iExp = info.getIExpression();
        // The context gives the expression translation the dataset, the container, the catalog and
        // the report owner under fixed keys.
        HashMap expTable = new HashMap();
        expTable.put("DSET", dataSet);
        expTable.put("DC", dc);
        JetUUniverse catalog = structuredEngine.getWebReport().getCatalog();
        expTable.put("CAT", catalog);
        expTable.put("USER", structuredEngine.getReportInfo().getOwner());

        NLSApplyParam param = structuredEngine.getWebReport().getNLS();
        // The NLS setting is stored on NLSKit through a static call; when the report has none,
        // whatever was set earlier stays in effect.
        if (param != null) {
            NLSKit.setNLSApplyParam(param);
        }
        // Crosstab containers also supply the link anchors available for this field under
        // "ANCHORS".
        if (dc instanceof JetRptCTCrossTab) {
            List rscs = ObjectLogicFactory.getCrosstabLogic().getAvailableRscListForLink(catalog, field, true);
            expTable.put("ANCHORS", rscs);
        }
        conditionDef.setExp(ExpressionKit.transIExpression(iExp, expTable));
        return conditionDef;
    }

    private ConditionDef toGMapConditionDef(ConditionalFormatInfo info, JetRptGMap map)
            throws WRException {
        JetRptDataSet dataSet = map.getDataSet();
        GMapConditionDef conditionDef = new GMapConditionDef();
        AbStructuredEngine structuredEngine = this.getStructuredEngine();
        conditionDef.setIconURL(info.getImageUrl());

        // The icon size is converted from report units to pixels at the client resolution. The
        // shadow width and height are passed through exactly as the rule stores them.
        int res = Context.getClientResolution();
        int width = Unit.convertUnitToPixel(info.getImageWidth(), res);
        int height = Unit.convertUnitToPixel(info.getImageHeight(), res);
        conditionDef.setIconWidth(width);
        conditionDef.setIconHeight(height);
        conditionDef.setShadowURL(info.getShadowImageUrl());
        conditionDef.setShadowWidth(info.getShadowWidth());
        conditionDef.setShadowHeight(info.getShadowHeight());

        IExpression iExp = info.getIExpression();
        HashMap expTable = new HashMap();
        expTable.put("DSET", dataSet);
        // For maps, the map itself is the container, and the context has no catalog, user or
        // anchor entries.
        expTable.put("DC", map);
        NLSApplyParam param = structuredEngine.getWebReport().getNLS();
        if (param != null) {
            NLSKit.setNLSApplyParam(param);
        }
        conditionDef.setExp(ExpressionKit.transIExpression(iExp, expTable));
        return conditionDef;
    }

    /**
     * Describes the field's own current formatting. A null background leaves the colour unset,
     * whereas toConditionDef writes 0 in that case.
     */
    private ConditionDef buildDefaultConditionDef(JetRptField field) {
        ConditionDef conditionDef = new ConditionDef();
        BorderDef b = new BorderDef();
        b.setBorderLineStyle(field.left.intValue());
        conditionDef.setBorder(b);
        FontDef f = new FontDef();
        f.setFontColor(field.fontColor.get().getRGB());
        f.setFontName(field.fontName.get());
        // The "FontSize" property value must be an Integer, or the cast throws ClassCastException.
        f.setFontSize(TemplateKit.Unit2Point((Integer) (field.nameToProperty("FontSize").getValue())));
        f.setFontItalic(field.italic.get());
        f.setFontBold(field.bold.get());
        f.setFontUnderLine(field.underline.get());
        Color c = field.backColor.get();
        if (c != null) {
            conditionDef.setBgColor(c.getRGB());
        }
        conditionDef.setFont(f);
        return conditionDef;
    }

    private ConditionDef markerConditionDef(JetRptGMap gMap) {
        // The map's first child is taken as the marker whose image and shadow form the default
        // condition.
        JetRptGMarker gMarker = (JetRptGMarker) gMap.getChildren().get(0);
        GMapConditionDef conditionDef = new GMapConditionDef();
        int width, height;
        // get Resolution
        int res = Context.getClientResolution();
        conditionDef.setIconURL(gMarker.getImageProperty().get());
        // Index 0 of each size array is used as the width and index 1 as the height, both
        // converted to pixels at the client resolution.
        width = Unit.convertUnitToPixel(gMarker.getImageSizeInUnit()[0], res);
        height = Unit.convertUnitToPixel(gMarker.getImageSizeInUnit()[1], res);
        conditionDef.setIconWidth(width);
        conditionDef.setIconHeight(height);

        conditionDef.setShadowURL(gMarker.getShadowProperty().get());
        width = Unit.convertUnitToPixel(gMarker.getShadowSizeInUnit()[0], res);
        height = Unit.convertUnitToPixel(gMarker.getShadowSizeInUnit()[1], res);
        conditionDef.setShadowWidth(width);
        conditionDef.setShadowHeight(height);
        return conditionDef;
    }

}
