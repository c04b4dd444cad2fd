/*
 * Answers a designer request for the shapes a shape legend would use under a given shape pattern.
 * _doAction finds the legend component by jrd_comp in the engine's VCT template. It asks the
 * ShapeLegendManager handle for the legend's parent for the shape list. It then derives one
 * display format per column from the first shape's value combination and the legend's bound
 * fields. Each shape is written as a three-item JSON array holding its concatenated raw values,
 * its formatted values and its shape, all listed under the legend's instance name.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbValue;
import jet.report.vct.JetRptVCTLegend;
import jet.report.vct.JetRptVCTObject;
import jet.va.legendLogic.LegendEnv;
import jet.va.legendLogic.ShapeInfo;
import jet.va.legendLogic.ShapeLegendManager;

public class ChangeShapePatternAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter ap) {
        String compName = (String) ap.getRequestParameter("jrd_comp");
        String shapePattern = (String) ap.getRequestParameter("jrd_shape_pattern");
        String vcid = (String) ap.getRequestParameter("jrd_vcid");
        VAEngineImpl vae = super.getVAEngine(vcid);
        JetRptVCTObject vcttemp = vae.getVCTTemplate(null);
        LegendEnv env = vae.getLegendEnv();
        JetRptVCTLegend legendComp = (JetRptVCTLegend) vcttemp.nameToObject(compName);
        ShapeLegendManager slm = env.getShapeLegendManager();
        short itemType = 0;
        ShapeInfo[] shifs = null;
        String[] formats = null;
        // Every failure in this block becomes an error result. That includes a component missing
        // from the template, an empty shape list that makes shifs[0] fail, and fewer bound fields
        // than combination values.
        try {
            List shapes = slm.getShapeLegendHandle(itemType, legendComp.getParent()).getShapeInfoForUI(shapePattern);
            shifs = (ShapeInfo[]) shapes.toArray(new ShapeInfo[0]);
            // Formats come from the first shape only and are applied by column index to every
            // shape in the loop below.
            formats = getFormats(shifs[0].getCombination(), legendComp.getBLBoundFields(), vae);
        } catch (Exception e) {
            WRException wre = new WRException(16711681, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }
        JSONArray shiJsonArray = new JSONArray();
        JSONObject shsJsonObject = new JSONObject();
        for (int i = 0; i < shifs.length; i++) {
            ShapeInfo shi = shifs[i];
            JSONArray current_shape = new JSONArray();
            String compsInString = concatValues(shi.getCombination());
            current_shape.add(compsInString);
            String[] formattedCompsInString = getFormattedValues(vae, shi.getCombination(), formats);
            current_shape.add(formattedCompsInString);
            current_shape.add(shi.getShape());
            shiJsonArray.add(current_shape);
        }
        shsJsonObject.put(legendComp.getInstName(), shiJsonArray);
        ResultObjectImpl newObject = new ResultObjectImpl(shsJsonObject);
        return new ActionResultImpl(newObject);
    }

    /**
     * Returns null when the first combination is null, which makes getFormattedValues return null
     * for every shape. Otherwise it returns one format per column, chosen from the column's SQL
     * type and its bound field name.
     */
    private String[] getFormats(DbValue[] combination, List uiBoundFields, VAEngineImpl vae) {
        String[] formats = null;
        if (null != combination) {
            int[] types = new int[combination.length];
            for (int i = 0; i < combination.length; i++) {
                DbValue c = combination[i];
                types[i] = c.getSqlType();
            }
            formats = buildFormats(vae, types, uiBoundFields);
        }
        return formats;
    }

    /**
     * uiBoundFields is read by position and cast to String, so it needs at least as many entries
     * as there are types.
     */
    private String[] buildFormats(VAEngineImpl vae, int[] types, List uiBoundFields) {
        String[] formats = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            formats[i] = getFormat(vae, types[i], (String) uiBoundFields.get(i));
        }
        return formats;
    }

    /**
     * Joins the raw values with no separator, so A and 12 give A12. A null entry appends the text
     * null, because valueToString returns null and string concatenation writes it out.
     */
    private String concatValues(DbValue[] values) {
        if (null == values) return null;
        String combinationString = "";
        for (int i = 0; i < values.length; i++) {
            combinationString += valueToString(values[i]);
        }
        return combinationString;
    }

    private String valueToString(DbValue value) {
        if (null == value) return null;
        return value.toStringValue();
    }

    /**
     * Pairs values and formats by index, so formats must be at least as long as this shape's
     * values.
     */
    private String[] getFormattedValues(VAEngineImpl vae, DbValue[] values, String[] formats) {
        if (null == values || null == formats) return null;
        String[] formattedValues = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            DbValue value = values[i];
            formattedValues[i] = formatValue(vae, value, formats[i]);
        }
        return formattedValues;
    }

    /**
     * Uses the report locale and time zone from the engine's user info, so the same value can
     * format differently for different users.
     */
    private String formatValue(VAEngineImpl vae, DbValue value, String format) {
        UserInfo userInfo = vae.getUserInfo();
        return formatValue(value, format, userInfo.getRptLocale(), userInfo.getRptTimeZone());
    }

    /**
     * The DbValue is wrapped by DataKit.createWDbValue and formatted with its own SQL type; a null
     * entry stays null in the output array.
     */
    private String formatValue(DbValue value, String format, Locale locale, TimeZone timeZone) {
        if (null == value) return null;
        return DataFormatter.value2FormattedString(DataKit.createWDbValue(value), value.getSqlType(), format, locale, timeZone);
    }
}
