/*
 * Builds legend data for a visual component and returns it as a JSON object keyed by legend
 * instance name. The request picks a single legend, a single display type, or, when neither is
 * named, every display type of the component template. Each display type is checked for color,
 * size and shape legends. Every legend found becomes an array of rows holding the raw value text,
 * the values formatted for the user's locale and time zone, and the color, percentage or shape id.
 * Format patterns come from the resource-map entry of each bound field.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Types;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbValue;
import jet.report.vct.JetRptVCTDisplayType;
import jet.report.vct.JetRptVCTLegend;
import jet.report.vct.JetRptVCTObject;
import jet.report.vct.disp.JetRptVCTDispTypeAuto;
import jet.va.legendLogic.ColorInfo;
import jet.va.legendLogic.LegendEnv;
import jet.va.legendLogic.ShapeInfo;
import jet.va.legendLogic.SizeInfo;

// 获取图例数据
public class GetLegendDataAction extends AbstractAction {

    // 请求图例数据时调该方法
    protected ActionResult _doAction(ActionParameter parm) {

        // When both names are given, the legend name wins. A display-type name alone sends all
        // three legend kinds of that type.
        String compID = (String)parm.getRequestParameter("jrd_comp");
        String dispTypeInstName = (String)parm.getRequestParameter("dispTypeInstName");
        String legendInstName = (String)parm.getRequestParameter("legendInstName");
        String dununiverse = (String)parm.getRequestParameter("jrd_dsbid");
        

        String compType = (String)parm.getRequestParameter("jrd_lcid");
        
        VAEngineImpl vaEngine = (VAEngineImpl)E.getRptsetDir().getAttribute(
                "engine");
        LegendEnv legendEnv = vaEngine.getLegendEnv();
       
        JSONObject rtnData = new JSONObject();

        // The template is looked up by the "jrd_comp" id, and any names in the request are
        // resolved inside this template.
        JetRptVCTObject vct = vaEngine.getVCTTemplate(compID);

        if (null != dispTypeInstName || null != legendInstName) {
            if (null == legendInstName) {//没有传入合适的legendInstName，只好用dispTypeInstName找legendDisplayType
                JetRptVCTDisplayType displayType = (JetRptVCTDisplayType)vct.nameToObject(dispTypeInstName);
                putDisplayType(rtnData, legendEnv, displayType, vct, vaEngine);
            } else {//必须有legendInstName
                JetRptVCTLegend legendDisplayType = (JetRptVCTLegend)vct.nameToObject(legendInstName);
                putLegend(rtnData, legendEnv, legendDisplayType, vaEngine);
            }
        } else {
            // With no names supplied, every display type of the template adds its legends to the
            // same rtnData.
            List displayTypeList = vct.getDisplayTypes();
            for (int i = 0; i < displayTypeList.size(); i++) {
                JetRptVCTDisplayType displayType = (JetRptVCTDisplayType)displayTypeList.get(i);
                putDisplayType(rtnData, legendEnv, displayType, vct, vaEngine);
            }
        }

        // rtnData stays empty when no legend is found, and the client still receives it.
        ResultObjectImpl result = new ResultObjectImpl(rtnData);
        return new ActionResultImpl(result);
    }

    /*
	 * 如果传进来的是legend的name，使用该legend所属的displayType
	 */
    private void putLegend(JSONObject rtnData, LegendEnv legendEnv, JetRptVCTLegend legendDisplayType, VAEngineImpl vaEngine) {
        // Legend type 1 is read as color, 3 as size and 4 as shape, each through the legend's
        // parent display type; any other type adds nothing.
        switch (legendDisplayType.getLegendType()) {
            case 1: {
                JetRptVCTDisplayType dispType = legendDisplayType.getParent();
                JetRptVCTDisplayType toUseDispType = dispType;
                putColorLegend(rtnData, legendEnv, toUseDispType, vaEngine);
                break;
            }
            case 3: {
                JetRptVCTDisplayType dispType = legendDisplayType.getParent();
                JetRptVCTDisplayType toUseDispType = dispType;
                putSizeLegend(rtnData, legendEnv, toUseDispType, vaEngine);
                break;
            }
            case 4: {
                JetRptVCTDisplayType dispType = legendDisplayType.getParent();
                JetRptVCTDisplayType toUseDispType = dispType;
                putShapeLegend(rtnData, legendEnv, toUseDispType, vaEngine);
                break;
            }
            default: {
            }
        }
    }

    /*
	 * 如果传进来的是DisplayType的name，可能直接放到rtnData中，也可能给底层准备个另外一个JetRptVCTDisplayType，
	 * 使其有putLegend方法相同参数的作用
	 */
    private void putDisplayType(JSONObject rtnData, LegendEnv legendEnv, JetRptVCTDisplayType displayType, JetRptVCTObject vct, VAEngineImpl vaEngine) {
        // Display type -1 is an automatic type, so it is replaced by the type the template
        // calculates for it and the legends are read from that resolved type. Every other type is
        // used as given.
        int displayTypeInt = displayType.getDisplayType();
        JetRptVCTDisplayType toAddType = displayType;
        switch (displayTypeInt) {
            case -1: {
                JetRptVCTDispTypeAuto autoType = (JetRptVCTDispTypeAuto)displayType;
                toAddType = vct.getCalculatedAutoDispType(autoType);
                break;
            }
            default:
                //do nothing
        }
        // All three kinds are tried; each one returns early when the type has no legend of that
        // kind.
        putColorLegend(rtnData, legendEnv, toAddType, vaEngine);
        putSizeLegend(rtnData, legendEnv, toAddType, vaEngine);
        putShapeLegend(rtnData, legendEnv, toAddType, vaEngine);
    }

    private void putColorLegend(JSONObject rtnData, LegendEnv legendEnv, JetRptVCTDisplayType dispType, VAEngineImpl vaEngine) {
        // Nothing is written when the type has no color legend or when the handle yields no
        // colors.
        JetRptVCTLegend legend = dispType.getTypedLegend(1);
        if (null == legend)
            return;
        String legendName = legend.getInstName();

        List<ColorInfo> list = legendEnv.getColorLegendManager().getColorLegendHandle((short) 0, dispType)
                .getDisplayLegendColors();
        if (null == list || list.size() == 0) {
            return;
        }

        // Patterns are derived once from the first entry's value SQL types and reused for every
        // row. All entries are therefore expected to have the same number and kinds of values as
        // the first.
        String[] formatPatterns = getFormatPatterns(list.get(0).getCombination(), legend.getBLBoundFields(),
                vaEngine);
        // 对颜色值进行转换 
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            ColorInfo colorInfo = list.get(i);
            JSONArray temp = new JSONArray();
            // Each row is [joined raw values, formatted values, color].
            temp.add(joinValues(colorInfo.getCombination()));
            temp.add(formatValues(vaEngine, colorInfo.getCombination(), formatPatterns));
            temp.add(colorInfo.getColor());//颜色值
            jsonArray.add(temp);
        }
        // Rows are stored under the legend's instance name, so the client matches data to legends
        // by that name.
        rtnData.put(legendName, jsonArray);
    }

    private void putSizeLegend(JSONObject rtnData, LegendEnv legendEnv, JetRptVCTDisplayType dispType, VAEngineImpl vaEngine) {
        JetRptVCTLegend legend = dispType.getTypedLegend(3);
        if (null == legend)
            return;
        String legendName = legend.getInstName();

        // The size handle is chosen by the business type mapped from the display type; for
        // example, display type 2 maps to 7.
        SizeInfo measureInfo = legendEnv.getSizeLegendManager()
                .getSizeLegendHandle((short) 0, dispType, getSizeBusinessType(dispType)).getSizeInfoInUI();

        if (null == measureInfo) {
            return;
        }

        DbValue[] dimensionValList = measureInfo.getDimensionValueList();
        double[] measureValList = measureInfo.getMeasureValuseList();
        double[] percentageVal = measureInfo.getPercentageValueList();

        JSONArray jsonArray = new JSONArray();
        // When both lists are null, nothing is written. When both are present, or the one present
        // list is empty, neither branch runs and an empty array is still stored under the legend
        // name.
        if (measureValList == null && dimensionValList == null)
            return;
        // For dimension-only sizes, patterns come from the first dimension value's SQL type. Each
        // row is [raw value text, one formatted value, percentage], with the percentage read at
        // the same index, so that array must be at least as long.
        if (measureValList == null && dimensionValList.length != 0) {
            DbValue[] in = new DbValue[1];
            in[0] = dimensionValList[0];
            String[] formatPatterns = getFormatPatterns(in, legend.getBLBoundFields(), vaEngine);

            for (int i = 0; i < dimensionValList.length; i++) {
                DbValue[] dbValArray = new DbValue[1];
                dbValArray[0] = dimensionValList[i];
                JSONArray temp = new JSONArray();
                temp.add(joinValues(dbValArray));
                temp.add(formatValues(vaEngine, dbValArray, formatPatterns));//格式化后的维度值
                temp.add(Double.valueOf(percentageVal[i]));//百分比
                jsonArray.add(temp);
            }

        } else if (dimensionValList == null && measureValList.length != 0) {
            // Measure-only sizes use the single measure SQL type for every row. Each row is
            // [one-element double array, formatted measure, percentage].
            int[] sqlType = new int[1];
            sqlType[0] = measureInfo.getMeasureSqltype();
            String[] formatPatterns = getFormatPatternsBySqlType(vaEngine, sqlType, legend.getBLBoundFields());
            for (int i = 0; i < measureValList.length; i++) {
                double[] mea = new double[1];
                mea[0] = measureValList[i];
                JSONArray temp = new JSONArray();
                temp.add(mea);
                temp.add(formatMeasures(vaEngine, mea, sqlType, formatPatterns));//获取最终值
                temp.add(Double.valueOf(percentageVal[i]));//百分比
                jsonArray.add(temp);
            }

        }
        rtnData.put(legendName, jsonArray);
    }

    private void putShapeLegend(JSONObject rtnData, LegendEnv legendEnv, JetRptVCTDisplayType dispType, VAEngineImpl vaEngine) {
        JetRptVCTLegend legend = dispType.getTypedLegend(4);
        if (null == legend)
            return;
        String legendName = legend.getInstName();

        List<ShapeInfo> list = legendEnv.getShapeLegendManager()
                .getShapeLegendHandle((short) 0, dispType).getShapeInfoForUI();
        if (list.size() == 0) {
            return;
        }
        // The first entry's isDimension flag decides the mode for the whole list. Dimension rows
        // carry the joined and formatted combination values, measure rows a one-element double
        // array and its formatted text, and both end with the shape id.
        Boolean flg = list.get(0).isDimension();

        JSONArray jsonArray = new JSONArray();
        if (flg.booleanValue()) {
            String[] formatPatterns = getFormatPatterns(list.get(0).getCombination(), legend.getBLBoundFields(),
                    vaEngine);
            for (int i = 0; i < list.size(); i++) {
                ShapeInfo info = list.get(i);

                // 对值进行转换
                JSONArray temp = new JSONArray();
                temp.add(joinValues(info.getCombination()));
                temp.add(formatValues(vaEngine, info.getCombination(), formatPatterns));
                temp.add(info.getShape().getId()); // 形状
                jsonArray.add(temp);
            }
        } else {
            int[] sqlType = new int[1];
            sqlType[0] = list.get(0).getMeasureSqlType();
            String[] formatPatterns = getFormatPatternsBySqlType(vaEngine, sqlType, legend.getBLBoundFields());
            for (int i = 0; i < list.size(); i++) {
                ShapeInfo info = list.get(i);
                // 对值进行转换
                double[] mea = new double[1];
                mea[0] = info.getMeasure();
                JSONArray temp = new JSONArray();
                temp.add(mea);
                temp.add(formatMeasures(vaEngine, mea, sqlType, formatPatterns));
                temp.add(info.getShape().getId()); // 形状
                jsonArray.add(temp);
            }

        }
        rtnData.put(legendName, jsonArray);

    }

    // 将DbValue 组合成前端数据的格式
    private String joinValues(DbValue[] dbvalue) {
        // Concatenates each value's string form with no separator, so "A" and "B" give "AB". A
        // null element adds the text "null" through string concatenation, and a null array gives
        // null.
        if (null == dbvalue) {
            return null;
        }
        String wdbValue = "";
        for (int i = 0; i < dbvalue.length; i++) {
            String val = toStringValue(dbvalue[i]);
            wdbValue = wdbValue + val;
        }
        return wdbValue;

    }

    private String toStringValue(DbValue val) {
        if (null == val) {
            return null;
        }
        return val.toStringValue();
    }

    /**
     * A null value yields null; otherwise the value is wrapped by DataKit and formatted under its
     * own SQL type.
     */
    private String formatValue(DbValue val, String formatPattern, Locale locale, TimeZone timezone) {
        String rtnVal = null;
        if (null == val) {
            return rtnVal;
        }
        return DataFormatter.value2FormattedString(DataKit.createWDbValue(val), val.getSqlType(), formatPattern, locale, timezone);
    }

    /**
     * Integral SQL types drop the fraction through a long cast before formatting, so 12.0 becomes
     * "12" and 3.7 becomes "3". Other types keep the Double.toString form, such as "12.0".
     */
    private String formatMeasure(double d, int sqlType, String formatPattern, Locale locale, TimeZone timezone) {
        String s = Double.toString(d);
        switch (sqlType) {
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.SMALLINT:
                s = Long.toString((long)d);
                break;
            default:
                // do nothing
        }
        // The pattern passed here may be null when no matching atom was found for the bound field.
        return DataFormatter.value2FormattedString(s, sqlType, formatPattern, locale, timezone);
    }

    /**
     * Maps the display type to the short passed to the size handle: -1 and 4 give 6, 0 gives 8, 1
     * gives 9, 2 gives 7, 3 gives 10, and any other value gives 0.
     */
    private short getSizeBusinessType(JetRptVCTDisplayType dispType) {
        short businessName = 0;
        switch (dispType.getDisplayType()) {
            case -1:
                businessName = 6;
                break;
            case 0:
                businessName = 8;
                break;
            case 1:
                businessName = 9;
                break;
            case 2:
                businessName = 7;
                break;
            case 3:
                businessName = 10;
                break;
            case 4:
                businessName = 6;
                break;
            default:
        }
        return businessName;
    }

    // 按格式模式格式化各个维度值
    private String[] formatValues(VAEngineImpl vaEngine, DbValue[] val, String[] formatPattern) {
        // Returns null when either the values or the patterns are missing. Otherwise the pattern
        // array must be at least as long as the values, with pattern i formatting value i.
        String[] colorFormatted = null;
        if (val != null && formatPattern != null) {
            colorFormatted = new String[val.length];// 根据传传递的CombValList的长度创建一个ColorLegendFormatted数组，否则会出错（OutOfBounds）
            for (int i = 0; i < val.length; i++) {
                colorFormatted[i] = formatValueForUser(vaEngine, val[i], formatPattern[i]);
            }
        }
        return colorFormatted;
    }

    /**
     * Uses the same pairing as formatValues, with sqlType also indexed in parallel with the
     * measures.
     */
    private String[] formatMeasures(VAEngineImpl vaEngine, double[] d, int[] sqlType, String[] formatPattern) {
        String[] colorFormatted = null;
        if (d != null && formatPattern != null) {
            colorFormatted = new String[d.length];
            for (int i = 0; i < d.length; i++) {
                colorFormatted[i] = formatMeasureForUser(vaEngine, d[i], sqlType[i], formatPattern[i]);
            }
        }
        return colorFormatted;

    }

    /**
     * Locale and time zone are read from the engine's user info on every call.
     */
    private String formatValueForUser(VAEngineImpl vaEngine, DbValue val, String formatPattern) {
        UserInfo userInfo = vaEngine.getUserInfo();
        return formatValue(val, formatPattern, userInfo.getRptLocale(),userInfo.getRptTimeZone());
    }

    private String formatMeasureForUser(VAEngineImpl vaEngine, double d, int sqlType, String formatPattern) {
        UserInfo userInfo = vaEngine.getUserInfo();
        return formatMeasure(d, sqlType, formatPattern, userInfo.getRptLocale(), userInfo.getRptTimeZone());
    }

    /**
     * Every combination value must be non-null, because its SQL type is read. A null combination
     * gives null patterns, which later makes formatValues return null.
     */
    private String[] getFormatPatterns(DbValue[] CombVal, List blFields, VAEngineImpl vaEngine) {
        String[] formatPattern = null;
        if (CombVal != null) {
            int[] sqlType = new int[CombVal.length];
            for (int i = 0; i < CombVal.length; i++) {
                sqlType[i] = CombVal[i].getSqlType();
            }
            formatPattern = getFormatPatternsBySqlType(vaEngine, sqlType, blFields);
        }
        return formatPattern;
    }

    /**
     * The i-th bound field name pairs with the i-th SQL type, so blFields needs at least as many
     * entries as sqlType, each of them a String column name.
     */
    private String[] getFormatPatternsBySqlType(VAEngineImpl vaEngine, int[] sqlType, List blFields) {
        String[] formatPatternArray = new String[sqlType.length];
        for (int i = 0; i < sqlType.length; i++) {
            String columnName = (String)blFields.get(i);
            formatPatternArray[i] = getFormatPattern(vaEngine, sqlType[i], columnName);
        }
        return formatPatternArray;
    }
    
    /**
     * Looks up the atom by the data source name and business name of the current sheet's data
     * container, plus the given column name. The result is null when there is no resource map or
     * no matching atom.
     */
    private String getFormatPattern(VAEngineImpl vaEngine, int sqlType, String tableAndColumnName) {
        String formatPattern = null;
        ReportInfoImpl reportInfo = vaEngine.getReportInfo();
        DContainerInfo dcInfo = reportInfo.getSheetInfo(reportInfo.getCurrentSheetName())
                .getDataContainerInfo(vaEngine.getDcName());
        String dsbID = dcInfo.getDataSourceName();
        String wcID = dcInfo.getBusinessName();
        JNodeImpl.ResourceMap resourceMap = reportInfo.getResourceMap();
        if (resourceMap != null) {
            Atom atom = resourceMap.get(dsbID, wcID, tableAndColumnName);
            if (atom != null) {
                formatPattern = atom.getFormatPattern();
            }
        }
        return formatPattern;

    }
}
