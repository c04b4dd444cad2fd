/*
 * Translates report content into the user's language and maps translated values back to the real
 * data values. For a report object, the translatable property names are collected along with a
 * text class for each. Each value is looked up in an INLSMap built from an NLSApplyParam, and any
 * changed value is written into the web object's property map. NLS engines are stored as an
 * attribute on a virtual-filesystem directory whose path is kept in Context, and the getNLSEngine
 * overloads find them there. Catalog helpers build per-column dictionaries from data-mapping
 * bundles and reverse them to turn displayed translations back into stored values. Two
 * thread-locals, the apply parameter and the emptiness flag, hold per-thread state until
 * clearThreadLocal removes them.
 */
package com.mirevo.web.modules.component.service.util;

import chart.data.ChartDataFilter;

import com.mirevo.web.Context;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ParameterInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ReportParameterImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.modules.component.service.util.filter.FilterEntry;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileSystem;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.datastream.JetChartPropertyValues;
import jet.formula.ParamDesc;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.lc.JetRptTitleBar;
import jet.reportset.DataSet;
import jet.server.api.nls.FontNLSEntry;
import jet.server.api.nls.NLSEntry;
import jet.server.jrc.security.UserDataToolkit;
import jet.universe.DataEntryLocation;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSBundle;
import jet.util.nls.NLSDictionary;
import jet.util.nls.NLSFontMap;
import jet.util.nls.NLSFontValue;
import jet.util.nls.NLSValue;
import jet.util.nls.meta.MetaNLSKit;

public class NLSKit {
    /**
     * Text classes passed as the textType or className argument of the lookups. Much of the class
     * passes them as bare literals of the same value, for example 4 for fonts (COMPLEX_FORFONT), 2
     * for formats and filters (SIMPLE_FORFORMAT), 7 for titles and 10 for display names.
     */
    public static final int SIMPLE_FORLABEL = 0;
    public static final int SIMPLE_FORCOLUMN = 1;
    public static final int SIMPLE_FORFORMAT = 2;
    public static final int COMPLEX_DATAMAPPING = 3;
    public static final int COMPLEX_FORFONT = 4;
    public static final int SIMPLE_FORPROMPT = 5;
    public static final int SIMPLE_FORTOCANCHOR = 6;
    public static final int SIMPLE_FORTITLE = 7;
    public static final int SIMPLE_FORDESC = 8;
    public static final int SIMPLE_FORDISP = 10;
    public static final int SIMPLE_FORUNVMETA = 9;
    
    /**
     * Writes translated values of jetObj's translatable properties into webObj's property map and
     * leaves jetObj untouched. Only properties whose translation differs from the current value
     * are written.
     */
    public static void applyWebRptNLS(JetObject jetObj, WebRptObject webObj, NLSApplyParam param) {
        // Runs before the emptiness check because it does not use param: it goes through the
        // report-locale engine, so the display name is translated even when param carries no NLS
        // data.
        applyDisplayName(jetObj, webObj);
        if (isEmptyNLS(param)) {
            return;
        }
        // Filled as parallel lists, so properties.get(i) is translated with the text class in
        // classTypes.get(i).
        List<String> properties = new ArrayList<>();
        List<Integer> classTypes = new ArrayList<>();
        collectNLSProperties(jetObj, properties, classTypes);
        if (properties.size() == 0) {
            return;
        }
        int length = properties.size();
        for (int index = 0; index < length; ++index) {
            String name = properties.get(index);
            // Names such as "Alt" or the chart filter names are collected by object type without
            // checking that the property exists, so a missing property is skipped here.
            JetProperty property = jetObj.nameToProperty(name);
            if (property == null) {
                continue;
            }
            // A value already changed at runtime, by formatting, by business logic or by other
            // code is left alone so the translation does not overwrite it.
            boolean isSet = property.isSetRuntimeChgBy() || property.isChagneByFmtt() || property.isChangeByBL() || property.isChangeByOther();
            Object value = null;
            int propType = property.getPropType();
            if (isSet)
                continue;
            String str = property.toUnitString();
            Integer classType = classTypes.get(index);
            // Order matters: chart font names such as "LabelTextFontName" have class 4 but contain
            // no "Face", so the class-4 branch below would fail on its substring call if they
            // reached it.
            if (isFilterProperty(name)) {
                applyFilterNLS(jetObj, webObj, param, property, name, classType.intValue());
            }
            else if (isFontNameProperty(name)) {
                // Handles the chart "...TextFontName" properties, whose size lives in a matching
                // "...TextFontSize" property.
                applyChartFontNLS(jetObj, webObj, param, property, name, classType.intValue());
            }
            else if (name.equalsIgnoreCase("Format")) {
                // The lookup key and the fallback are both the current pattern, so an untranslated
                // format returns unchanged and nothing is written.
                String strTrans = translateFormat(str, str, param);
                if (strTrans != null && !strTrans.equals(str)) {
                    webObj.getPropertyByName(name);
                    putProp(name, strTrans, webObj.getProperties(), propType);
                }
            }
            else if (classType.intValue() == COMPLEX_FORFONT) {
                String text = str;
                String endstr = "Face";
                String sizeName = name.substring(0, name.lastIndexOf(endstr)) + "Size";
                JetProperty sizeProperty = jetObj.nameToProperty(sizeName);
                if (sizeProperty != null) {
                    // The size property holds an integer in report units. It is converted to
                    // inches for the font lookup, and the new size is converted back to units
                    // afterwards.
                    int size = Integer.parseInt(sizeProperty.toUnitString());
                    String[] fontFaceAndSize = getFontFrom(text, Unit.convertUnitToInch(size), param);
                    if (fontFaceAndSize != null) {
                        String face = fontFaceAndSize[0];
                        double newSizeInch = Double.valueOf(fontFaceAndSize[1]);
                        int nameSize = Unit.convertInchToUnit(newSizeInch);
                        // A blank face or a non-positive size from the lookup leaves that half of
                        // the font as it was, so face and size can change independently.
                        if (face != null && face.length() > 0)
                            putProp(name, face, webObj.getProperties(), propType);
                        if (nameSize > 0)
                            putProp(sizeName, Integer.toString(nameSize), webObj.getProperties(), sizeProperty.getPropType());
                    }
                }
            }
            else {
                String sourceText = str;
                // A chart label's text is looked up by the object's instance name rather than its
                // displayed text. The current text is still the fallback when no entry exists.
                if (jetObj instanceof JetRptChartLabel && name.equalsIgnoreCase("Text"))
                    sourceText = jetObj.getInstName();
                String strTrans = translateText(classType.intValue(), sourceText, str, param);
                // Writing only on change keeps the web object's map limited to properties that NLS
                // actually altered.
                if (strTrans != null && !strTrans.equals(str)) {
                    putProp(name, strTrans, webObj.getProperties(), propType);
                }
            }
        }
    }
    
    /**
     * Translates "DisplayName" with class 10 through the engine registered at Context's path for
     * the report locale. If no engine is found or its parameter is empty, the value is returned as
     * is and nothing is written.
     */
    private static void applyDisplayName(JetObject jetObj, WebRptObject webObj) {
        String propName = "DisplayName";
        JetProperty property = jetObj.nameToProperty(propName);
        if (property == null)
            return;
        boolean isSet = property.isSetRuntimeChgBy() || property.isChagneByFmtt() || property.isChangeByBL() || property.isChangeByOther();
        if (isSet)
            return;
        String displayName = property.toUnitString();
        int type = property.getPropType();
        String nameTrans = transText4RptLocale(10, displayName);
        if (nameTrans != null && !nameTrans.equals(displayName))
            putProp(propName, nameTrans, webObj.getProperties(), type);
    }
    
    /**
     * Per-thread copy of the latest isEmptyNLS result. clearThreadLocal removes it.
     */
    private static ThreadLocal filterFlag = new ThreadLocal();
    
    /**
     * Returns true when param offers nothing to translate with. A null param counts as empty.
     */
    private static boolean isEmptyNLS(NLSApplyParam param) {
        if (param == null)
            return true;
        // NLS model 2 means NLS is switched off; getNLSEngine sets it when the user's "enableNLS"
        // is false, and every translation path then returns early.
        boolean tmp = (param.getNLSModel() == 2);
        if (!tmp) {
            NLSBundleInfo bundInfo = param.getBundInfo();
            if (bundInfo == null) {
                // Each later source is tested only when every earlier one is absent. The result is
                // empty only if the report bundle, the catalog bundle, the dictionary for the
                // locale and the font map are all missing or empty.
                boolean a = param.getReportNLSBundle() == null, b = true, c = true, d = true;
                if (a)
                    b = (param.getCatalogNLSBundle() == null);
                if (a && b) {
                    NLSDictionary dict = param.getDictionary();
                    Locale locale = param.getLocale();
                    c = (dict == null || dict.isEmpty(locale));
                }
                if (a && b && c) {
                    NLSFontMap fontMap = param.getFontmap();
                    d = (fontMap == null || fontMap.isEmpty());
                }
                tmp = a && b && c && d;
            }
            else {
                // When bundle info is present, its own empty flag decides, and the individual
                // bundles are not inspected.
                tmp = bundInfo.getIsEmptyBundle();
            }
        }
        filterFlag.set(Boolean.valueOf(tmp));
        return tmp;
    }
    
    /**
     * Looks up origStr under the text class and returns the translation. The caller's str is
     * returned when there is no map, no entry or an empty entry, so callers detect "no change" by
     * comparing against str.
     */
    private static String translateText(int className, String origStr, String str, NLSApplyParam param) {
        String retstr = str;
        INLSMap nlsTable = createNLSMap(param);
        NLSValue nlsValue = null;
        if (nlsTable == null) {
            nlsValue = null;
        }
        else {
            // The lookup key (origStr) and the fallback (str) may differ, for example the chart
            // label instance name versus its text, or getNLSText's null fallback.
            nlsValue = nlsTable.getTextValue(className, origStr);
        }
        if (nlsValue == null)
            return retstr;
        if (nlsValue.isEmptyValue())
            return retstr;
        retstr = nlsValue.getStringValue();
        return retstr;
    }
    
    /**
     * Formats use class 2, the same class as the chart filter patterns in applyFilterNLS.
     */
    private static String translateFormat(String formatPattern, String str, NLSApplyParam param) {
        return translateText(2, formatPattern, str, param);
    }
    
    /**
     * Converts between inches, the unit the callers pass, and points, the unit the NLS font table
     * is keyed on.
     */
    private static int POINTS_PER_INCH = 72;
    
    /**
     * Returns a two-element array of face name and size in inches as a string. The input face and
     * size come back when the table has no usable entry.
     */
    public static String[] getFontFrom(String fontFace, double fontSize, NLSApplyParam param) {
        NLSFontValue nlsValue = null;
        INLSMap nlsTable = createNLSMap(param);
        
        // A 0.25 inch font becomes 0.25 × 72 = 18 points for the lookup.
        double positiveFontsize = fontSize * POINTS_PER_INCH;
        nlsValue = (nlsTable == null) ? null : nlsTable.getFontValue(fontFace, positiveFontsize);
        String fontFaceTrans = " ";
        String fontSizeStr;
        if (nlsValue != null && !nlsValue.isEmptyValue()) {
            fontFaceTrans = nlsValue.getFontName();
            // The translated point size is divided by 72 to return it to inches, so the caller can
            // convert inches back into its own unit.
            fontSizeStr = String.valueOf(nlsValue.getFontSize() / POINTS_PER_INCH);
        }
        else {
            // Fallback keeps the caller's face and size, so the caller's writes only change the
            // property when that value differs from its own.
            fontFaceTrans = fontFace;
            fontSizeStr = String.valueOf(fontSize);
        }
        String[] result = { fontFaceTrans, fontSizeStr };
        return result;
    }
    
    /**
     * param must be non-null. Passing null to createNLSTable builds the table without any extra
     * argument.
     */
    private static INLSMap createNLSMap(NLSApplyParam param) {
        return param.createNLSTable(null);
    }
    
    /**
     * Stores a JSON object with the value under "v" and the property type under "t". An existing
     * entry of the same name is replaced.
     */
    private static void putProp(String propName, String value, Map properties, int type) {
        JSONObject json = new JSONObject();
        json.put("v", value);
        json.put("t", Integer.valueOf(type));
        properties.put(propName, json);
    }
    
    /**
     * Does nothing for a null or empty collection or a null param.
     */
    public static void applyParameterNLS(Collection paramCol, NLSApplyParam param) {
        if (paramCol == null || paramCol.size() == 0 || param == null)
            return;
        boolean applied = false;
        // When regular NLS is available, each parameter gets its prompt and metadata translations
        // in this first pass.
        if (!isEmptyNLS(param)) {
            applied = true;
            Iterator paramIter = paramCol.iterator();
            while (paramIter.hasNext()) {
                applyParameterNLS((ParameterInfo)paramIter.next(), param);
            }
        }
        // The second pass runs only when regular NLS is empty but metadata NLS exists. The
        // per-parameter call then skips the prompt and applies only the metadata part.
        if (!applied && !MetaNLSKit.isEmptyMetaDataNLS(param)) {
            Iterator paramIter = paramCol.iterator();
            while (paramIter.hasNext()) {
                applyParameterNLS((ParameterInfo)paramIter.next(), param);
            }
        }
    }
    
    /**
     * Prompt first, then metadata. Each half checks its own emptiness, so either may be a no-op.
     */
    public static void applyParameterNLS(ParameterInfo paramInfo, NLSApplyParam param) {
        applyPromptNLS(paramInfo, param);
        applyMetaNLS(paramInfo, param);
    }
    
    /**
     * Sets the parameter's display name from the metadata translation of its name. For report
     * parameters that are groups or parameter sets, it also builds translated display values.
     */
    private static void applyMetaNLS(ParameterInfo paramInfo, NLSApplyParam param) {
        if (MetaNLSKit.isEmptyMetaDataNLS(param))
            return;
        String paramName = paramInfo.getName();
        String value = MetaNLSKit.getMetaDataNLS(paramName, param);
        // The display name is set only when the translation differs from the raw name, so an
        // unchanged name keeps any display name set earlier.
        if (!paramName.equals(value)) {
            ((ParameterInfoImpl)paramInfo).setDisName(value);
        }
        if ((paramInfo.isGroup() || paramInfo.isParameters()) && paramInfo instanceof ReportParameter) {
            ReportParameterImpl rptParam = (ReportParameterImpl)paramInfo;
            List availableValues = rptParam.getAvailableValues();
            // A null or empty available-values list still gets an empty display list set, so the
            // display list always matches the value list in length.
            int valueCount = (availableValues == null) ? 0 : availableValues.size();
            List availableDispValues = new ArrayList(valueCount);
            if (valueCount > 0) {
                Iterator it = availableValues.iterator();
                while (it.hasNext()) {
                    String avalue = (String)it.next();
                    // Entries are added in the same order as the available values, so index i of
                    // both lists refers to the same value.
                    availableDispValues.add(MetaNLSKit.getMetaDataNLS(avalue, param));
                }
            }
            rptParam.setAvailableDispValues(availableDispValues);
        }
    }
    
    /**
     * Looks up the prompt with class 5, keyed by the upper-cased parameter name. A parameter named
     * "Region" is looked up as "REGION", with the current prompt text as fallback.
     */
    private static void applyPromptNLS(ParameterInfo paramInfo, NLSApplyParam param) {
        if (isEmptyNLS(param))
            return;
        String oriStr = paramInfo.getName().toUpperCase();
        String promptText = paramInfo.getPromptText();
        String strTrans = translateText(5, oriStr, promptText, param);
        // A blank translation is discarded so a parameter never loses its prompt.
        if (strTrans == null || strTrans.trim().length() == 0)
            return;
        ((ParameterInfoImpl)paramInfo).setPromptText(strTrans);
    }
    
    /**
     * Appends property names and their text classes to two caller-owned parallel lists. The order
     * of the checks sets the order in which applyWebRptNLS handles them.
     */
    public static void collectNLSProperties(JetObject jetObj, List properties, List classTypes) {
        if (jetObj.nameToProperty("Text") != null) {
            properties.add("Text");
            classTypes.add(Integer.valueOf(0));
        }
        if (jetObj.nameToProperty("FontFace") != null) {
            properties.add("FontFace");
            classTypes.add(Integer.valueOf(4));
        }
        if (jetObj.nameToProperty("Format") != null) {
            properties.add("Format");
            classTypes.add(Integer.valueOf(2));
        }
        // Pictures get their alternate text translated as a label (class 0).
        if (jetObj instanceof JetRptPicture) {
            String altString = "Alt";
            properties.add(altString);
            classTypes.add(Integer.valueOf(0));
        }
        if (jetObj instanceof JetRptFilterControl) {
            // The title text is translated (class 7) only when the "TitleMapName" boolean is
            // false. The value must be a Boolean or the cast fails. The title font is collected
            // either way.
            if (!((Boolean)jetObj.getPropertyValue("TitleMapName").getValue()).booleanValue()) {
                properties.add("TitleText");
                classTypes.add(Integer.valueOf(7));
            }
            properties.add("TitleFontFace");
            classTypes.add(Integer.valueOf(4));
        }
        if (jetObj instanceof JetRptTitleBar) {
            properties.add("Title");
            classTypes.add(Integer.valueOf(7));
        }
        if (jetObj instanceof JetRptChartLabel) {
            // Chart labels and legends both expose "LabelTextFontName", which applyWebRptNLS sends
            // to applyChartFontNLS.
            properties.add("LabelTextFontName");
            classTypes.add(Integer.valueOf(4));
        }
        if (jetObj instanceof JetRptChartLegend) {
            properties.add("LabelTextFontName");
            classTypes.add(Integer.valueOf(4));
            // "LegendFilter" has class 2 because its entries hold format patterns, which
            // applyFilterNLS translates.
            properties.add("LegendFilter");
            classTypes.add(Integer.valueOf(2));
        }
        if (jetObj instanceof JetRptChartPaper) {
            // Each chart paper font name here has a matching "...FontSize" sibling that
            // applyChartFontNLS needs.
            properties.add("HintTextFontName");
            classTypes.add(Integer.valueOf(4));
            properties.add("AxisXLabelTextFontName");
            classTypes.add(Integer.valueOf(4));
            properties.add("AxisYLabelTextFontName");
            classTypes.add(Integer.valueOf(4));
            properties.add("AxisY2LabelTextFontName");
            classTypes.add(Integer.valueOf(4));
            properties.add("AxisZLabelTextFontName");
            classTypes.add(Integer.valueOf(4));
        }
        if (jetObj instanceof JetRptChartPlatform) {
            // Every filter name listed for chart platforms is also recognized by isFilterProperty,
            // which routes it to applyFilterNLS.
            properties.add("CategoryFilter");
            classTypes.add(Integer.valueOf(2));
            properties.add("MotionFilter");
            classTypes.add(Integer.valueOf(2));
            properties.add("SeriesFilter");
            classTypes.add(Integer.valueOf(2));
            properties.add("PrimaryDataFilter");
            classTypes.add(Integer.valueOf(2));
            properties.add("SecondaryDataFilter");
            classTypes.add(Integer.valueOf(2));
            properties.add("HintFilter");
            classTypes.add(Integer.valueOf(2));
            properties.add("HintPercentFilter");
            classTypes.add(Integer.valueOf(2));
        }
    }
    
    // Unescapes "__" to '_', "_s" to ' ', "_e" to '=' and "_c" to ':'.
    public static final String decodeKey(String key) {
        // A key with no underscore, or whose only underscore is the last character, is returned
        // unchanged; "ab_" stays "ab_".
        int index = key.indexOf('_');
        if (index < 0 || index == key.length() - 1)
            return key;
        StringBuffer sb = new StringBuffer();
        // Each pass copies the text before the next underscore, decodes the escape, and continues
        // on the rest. For example, "a_sb_ec" yields "a", then " ", then "b", then "=", then "c",
        // giving "a b=c".
        while (index >= 0) {
            sb.append(key.substring(0, index));
            char ch = key.charAt(index + 1);
            if (ch == '_') {
                sb.append('_');
                key = key.substring(index + 2);
            }
            else if (ch == 's') {
                sb.append(' ');
                key = key.substring(index + 2);
            }
            else if (ch == 'e') {
                sb.append('=');
                key = key.substring(index + 2);
            }
            else if (ch == 'c') {
                sb.append(':');
                key = key.substring(index + 2);
            }
            else {
                // An unknown escape keeps the underscore and resumes at the following character,
                // so "x_y" decodes to "x_y".
                sb.append(key.charAt(index));
                key = key.substring(index + 1);
            }
            index = key.indexOf('_');
        }
        sb.append(key);
        return sb.toString();
    }
    
    /**
     * Per-thread NLSApplyParam set by setNLSApplyParam or by getNLSEngine with needNLSParam. It
     * remains until clearThreadLocal.
     */
    private static ThreadLocal nlsParamHolder = new ThreadLocal();
    
    public static void setNLSApplyParam(NLSApplyParam param) {
        nlsParamHolder.set(param);
    }
    
    public static NLSApplyParam getNLSApplyParam() {
        return (NLSApplyParam)nlsParamHolder.get();
    }
    
    /**
     * Returns null for a null or empty source. If NLS is empty the source comes back unchanged;
     * otherwise a class-0 lookup runs with a null fallback, so an untranslated source yields null
     * rather than itself.
     */
    public static String getNLSText(String source, NLSApplyParam param) {
        if (source == null || source.length() == 0)
            return null;
        String result = source;
        if (isEmptyNLS(param))
            return result;
        result = translateText(0, source, null, param);
        return result;
    }
    
    /**
     * Registers engine on the directory nlsEnvPath under envRoot's "nlsEnv" folder, creating
     * missing folders as in-memory directories. It then records that directory's full path in
     * Context.
     */
    public static void initNLSEnv(VFile envRoot, String nlsEnvPath, NLSEngineImpl engine) {
        VFile nlsEnv = envRoot.getFile("nlsEnv");
        if (nlsEnv == null)
            nlsEnv = new MemvDir(envRoot, "nlsEnv");
        VFile target = nlsEnv.getFile(nlsEnvPath);
        if (target == null) {
            // For "a/b/c", the folders "a" and "a/b" are reused or created, and "c" becomes the
            // target. Empty segments are not skipped here, unlike the String overload.
            String[] names = nlsEnvPath.split("/");
            VFile parent = nlsEnv;
            VFile child = null;
            int last = names.length - 1;
            for (int j = 0; j < last; ++j) {
                child = parent.getFile(names[j]);
                if (child == null)
                    child = new MemvDir(parent, names[j]);
                parent = child;
            }
            target = new MemvDir(parent, names[names.length - 1]);
        }
        // The engine is stored as the directory's "nlsEnv" attribute, which the getNLSEngine
        // overloads read back.
        target.setAttribute("nlsEnv", engine);
        // Recording the absolute path lets getNLSEngine() resolve the directory from the
        // filesystem root without knowing envRoot.
        Context.setNlsEnvPath(target.getPath());
    }
    
    /**
     * Points Context at an existing registration only. If the "nlsEnv" folder or the target is
     * missing, Context is left unchanged.
     */
    public static void setNLSEnvPath(VFile envRoot, String nlsEnvPath) {
        VFile nlsEnv = envRoot.getFile("nlsEnv");
        if (nlsEnv != null) {
            VFile target = nlsEnv.getFile(nlsEnvPath);
            if (target != null) {
                Context.setNlsEnvPath(target.getPath());
            }
        }
    }
    
    /**
     * Same as the envRoot overload, except the path is resolved from the filesystem root. A null
     * or empty path registers nothing.
     */
    public static void initNLSEnv(String envPath, NLSEngineImpl engine) {
        if (envPath == null || envPath.isEmpty())
            return;
        VFile envRoot = VFileSystem.getFileSystem().getRoot();
        VFile target = envRoot.getFile(envPath);
        if (target == null) {
            String[] names = envPath.split("/");
            VFile parent = envRoot;
            VFile child = null;
            int last = names.length - 1;
            for (int j = 0; j < last; ++j) {
                // Empty segments are skipped, so a leading or doubled slash such as "/nls//a"
                // still builds "nls" then "a".
                if (names[j].length() != 0) {
                    child = parent.getFile(names[j]);
                    if (child == null)
                        child = new MemvDir(parent, names[j]);
                    parent = child;
                }
            }
            target = new MemvDir(parent, names[names.length - 1]);
        }
        target.setAttribute("nlsEnv", engine);
        Context.setNlsEnvPath(target.getPath());
    }
    
    /**
     * Uses the engine registered at Context's path. With no engine, the text is returned
     * untranslated.
     */
    public static String transText4RptLocale(int textType, String text) {
        NLSEngineImpl engine = getNLSEngine();
        if (engine != null) {
            return transText4RptLocale(textType, text, engine);
        }
        return text;
    }
    
    public static String transText4RptLocale(int textType, String text, NLSEngineImpl engine) {
        if (engine != null) {
            NLSApplyParam param = engine.getRptNLSApplyParam();
            // Uses the engine's report-locale parameter; transText4UILocale below uses its
            // UI-locale parameter instead.
            if (!isEmptyNLS(param)) {
                return translateText(textType, text, text, param);
            }
        }
        return text;
    }
    
    public static String transText4UILocale(int textType, String text) {
        NLSEngineImpl engine = getNLSEngine();
        if (engine != null) {
            NLSApplyParam param = engine.getUINLSApplyParam();
            if (!isEmptyNLS(param)) {
                return translateText(textType, text, text, param);
            }
        }
        return text;
    }
    
    /**
     * Translates text for a specific report path and locale. If no engine is registered, one is
     * created and registered at Context's current path. locale must be non-null.
     */
    public static String transText(int textType, String text, String rptPath, Locale locale) {
        NLSEngineImpl engine = getNLSEngine();
        if (engine == null) {
            engine = new NLSEngineImpl();
            initNLSEnv(Context.getNlsEnvPath(), engine);
        }
        String oldVal = engine.getRptPath();
        // The report path is switched only while the parameter is built. The old path is restored
        // only when it was non-empty, so an engine that had no path keeps rptPath afterwards.
        engine.setRptPath(rptPath);
        NLSApplyParam param = engine.getNLSApplyParam(locale.getLanguage(), locale.getCountry());
        if (oldVal != null && !oldVal.isEmpty()) {
            engine.setRptPath(oldVal);
        }
        if (!isEmptyNLS(param)) {
            return translateText(textType, text, text, param);
        }
        return text;
    }
    
    /**
     * Returns null when Context has no path, the directory no longer exists or no engine attribute
     * is set. The attribute must be an NLSEngineImpl or the cast fails.
     */
    public static NLSEngineImpl getNLSEngine() {
        NLSEngineImpl engine = null;
        String nlsEnvPath = Context.getNlsEnvPath();
        if (nlsEnvPath != null) {
            VFile nlsEnvRoot = VFileSystem.getFileSystem().getRoot();
            VFile target = nlsEnvRoot.getFile(nlsEnvPath);
            if (target != null)
                engine = (NLSEngineImpl)target.getAttribute("nlsEnv");
        }
        return engine;
    }
    
    /**
     * Unlike the no-argument form, a successful lookup also makes this path Context's current path
     * for later calls.
     */
    public static NLSEngineImpl getNLSEngine(String nlsEnvPath) {
        NLSEngineImpl engine = null;
        if (nlsEnvPath != null) {
            VFile nlsEnvRoot = VFileSystem.getFileSystem().getRoot();
            VFile target = nlsEnvRoot.getFile(nlsEnvPath);
            if (target != null) {
                Context.setNlsEnvPath(target.getPath());
                engine = (NLSEngineImpl)target.getAttribute("nlsEnv");
            }
        }
        return engine;
    }
    
    /**
     * Looks under envRoot's "nlsEnv" folder, matching where the envRoot form of initNLSEnv
     * registers. Success also updates Context's path.
     */
    public static NLSEngineImpl getNLSEngine(VFile envRoot, String nlsEnvPath) {
        NLSEngineImpl engine = null;
        if (nlsEnvPath != null && envRoot != null) {
            VFile nlsEnv = envRoot.getFile("nlsEnv");
            if (nlsEnv != null) {
                VFile target = nlsEnv.getFile(nlsEnvPath);
                if (target != null) {
                    Context.setNlsEnvPath(target.getPath());
                    engine = (NLSEngineImpl)target.getAttribute("nlsEnv");
                }
            }
        }
        return engine;
    }
    
    /**
     * Replaces each entry of data in place with its data-mapping translation (class 3) and returns
     * the same array. Entries without a translation are kept. With no engine or bundle, the array
     * is unchanged.
     */
    public static JSONArray transData(String rptPath, JSONArray data, String sourceDS, String query, JetUUniverse catalog) {
        NLSEngineImpl engine = getNLSEngine();
        if (engine != null) {
            NLSBundle bundle = engine.getNLSDataMappingBundle(sourceDS, query, catalog, rptPath);
            if (bundle != null) {
                int count = data.length();
                String o = null, d = null;
                for (int i = 0; i < count; ++i) {
                    // A missing or non-string entry is looked up as "", so it only changes if the
                    // bundle maps the empty string.
                    NLSValue textValue = bundle.getText(3, data.optString(i, ""));
                    if (textValue == null || textValue.isEmptyValue())
                        continue;
                    data.set(i, textValue.getStringValue());
                }
            }
        }
        return data;
    }
    
    /**
     * Translates a chart font whose size sits in the sibling "...FontSize" property. The face and
     * size are written separately, as in the font branch of applyWebRptNLS.
     */
    private static void applyChartFontNLS(JetObject jetObj, WebRptObject webObj, NLSApplyParam param, JetProperty prop, String name, int classType) {
        int propType = prop.getPropType();
        String fontName = prop.toUnitString();
        // "AxisXLabelTextFontName" becomes "AxisXLabelText", so the size property is
        // "AxisXLabelTextFontSize".
        String relatedName = stripFontName(name);
        String propName = String.valueOf(relatedName) + "FontSize";
        // The size property must exist and hold an integer, or this line throws.
        int pixelSize = Integer.parseInt(jetObj.nameToProperty(propName).toUnitString());
        String[] fontFaceAndSize = getFontFrom(fontName, Unit.convertUnitToInch(pixelSize), param);
        if (fontFaceAndSize != null) {
            String face = fontFaceAndSize[0];
            double newSizeInch = Double.valueOf(fontFaceAndSize[1]);
            int nameSize = Unit.convertInchToUnit(newSizeInch);
            if (face != null && face.length() > 0) {
                putProp(name, face, webObj.getProperties(), propType);
            }
            if (nameSize > 0) {
                // The size property is fetched again to get its property type, which can differ
                // from the face property's type.
                prop = jetObj.nameToProperty(propName);
                putProp(propName, Integer.toString(nameSize), webObj.getProperties(), prop.getPropType());
            }
        }
    }
    
    /**
     * Requires "FontName" in the name; isFontNameProperty guarantees the suffix before this is
     * called.
     */
    private static String stripFontName(String name) {
        return name.substring(0, name.lastIndexOf("FontName"));
    }
    
    /**
     * Matches by suffix, so every axis variant such as "AxisY2LabelTextFontName" is included.
     */
    private static boolean isFontNameProperty(String property) {
        if (property.endsWith("LabelTextFontName"))
            return true;
        if (property.endsWith("HintTextFontName"))
            return true;
        return false;
    }
    
    /**
     * Translates the format pattern stored at index 1 of each chart data filter element. The
     * filter is rewritten into webObj only when at least one pattern changed.
     */
    private static void applyFilterNLS(JetObject jetObj, WebRptObject webObj, NLSApplyParam param, JetProperty prop, String name, int classType) {
        // Filter properties are stored as vector properties. A property of another type fails this
        // cast.
        JetVector jetVector = (JetVector)prop;
        int propType = jetVector.getPropType();
        ChartDataFilter dataFilter = JetChartPropertyValues.mapChartDataFilter(jetVector.get());
        if (dataFilter == null)
            return;
        boolean hasNLS = false;
        List filterList = dataFilter.getFilters();
        Object[] elementValues = null;
        Iterator filterItor = filterList.iterator();
        while (filterItor.hasNext()) {
            elementValues = (Object[])filterItor.next();
            String format = elementValues[1].toString();
            String oFormat = format;
            String strTrans = translateFormat(format, oFormat, param);
            if (strTrans != null && !strTrans.equals(oFormat)) {
                hasNLS = true;
                // The element array is changed in place, so the rebuilt vector below carries the
                // translated patterns.
                elementValues[1] = strTrans;
            }
        }
        if (hasNLS) {
            // Converting back through a vector gives the same textual form the property uses,
            // which is what putProp stores.
            Vector chartVector = JetChartPropertyValues.mapChartDataFilterToVector(dataFilter);
            JetVector jetChartVector = new JetVector();
            jetChartVector.set(chartVector);
            putProp(name, jetChartVector.toUnitString(), webObj.getProperties(), propType);
        }
    }
    
    private static boolean isFilterProperty(String property) {
        // The comparison ignores case, whereas collectNLSProperties adds these names in one fixed
        // spelling.
        if ("CategoryFilter".equalsIgnoreCase(property) || "MotionFilter".equalsIgnoreCase(property) || "SeriesFilter".equalsIgnoreCase(property) || "PrimaryDataFilter".equalsIgnoreCase(property) || "SecondaryDataFilter".equalsIgnoreCase(property) || "HintFilter".equalsIgnoreCase(property) || "HintPercentFilter".equalsIgnoreCase(property) || "LegendFilter".equalsIgnoreCase(property)) {
            return true;
        }
        return false;
    }
    
    /**
     * Convenience form that takes data source, query, business view and resource type from the
     * query info.
     */
    public static String getCatalogNLSDataMapping(String column, QueryInfo qi, JetUUniverse catalog) {
        return getCatalogNLSDataMapping(column, qi.getDatasourceName(), qi.getQueryName(), qi.getBLName(), qi.getDataResoureType(), catalog);
    }
    
    /**
     * Returns the catalog's data-mapping bundle prefix for a column. A resource type of 0 locates
     * it by data source and query; any other type locates it by data source and business view
     * name.
     */
    public static String getCatalogNLSDataMapping(String column, String sourceDS, String query, String bv, int dataResourceType, JetUUniverse catalog) {
        DataEntryLocation location = null;
        if (dataResourceType == 0) {
            location = new DataEntryLocation(sourceDS, query, 2, column);
        }
        else {
            location = new DataEntryLocation(sourceDS, bv, 1, column);
        }
        return catalog.getDataMappingBundlePrefix(location);
    }
    
    /**
     * Same as above, with the location taken directly from a business-logic node.
     */
    public static String getCatalogNLSDataMapping(BLNode blNode, JetUUniverse catalog) {
        DataEntryLocation location = null;
        location = new DataEntryLocation(blNode);
        return catalog.getDataMappingBundlePrefix(location);
    }
    
    /**
     * Returns one value per input value, translated when the catalog maps it and kept otherwise.
     * ["CA","NY"] with CA→California gives ["California","NY"].
     */
    public static List getCatalogLevelNLSValues(JetUUniverse catalog, String sourceDS, String query, String bv, int dataResourceType, String column, Locale locale, List columnValues) {
        List nlsValues = new ArrayList();
        // Null or empty input yields a new empty list rather than the caller's list.
        if (columnValues == null || columnValues.size() == 0)
            return nlsValues;
        String dataMappingPrefix = getCatalogNLSDataMapping(column, sourceDS, query, bv, dataResourceType, catalog);
        // Without a prefix, the caller's own list is returned, not a copy.
        if (dataMappingPrefix == null || dataMappingPrefix.isEmpty())
            return columnValues;
        JFieldValueNLSManager nlsManager = catalog.getNLSManager(locale);
        Iterator valueItor = columnValues.iterator();
        while (valueItor.hasNext()) {
            String columnValue = (String)valueItor.next();
            // The manager is per locale, so the same prefix and value can give different results
            // per locale.
            String value = nlsManager.getFieldBindNLSValue(dataMappingPrefix, columnValue);
            if (value == null) {
                nlsValues.add(columnValue);
            }
            else {
                nlsValues.add(value);
            }
        }
        return nlsValues;
    }
    
    /**
     * Business-logic-node form of the value translation above, with the same empty-input and
     * no-prefix results.
     */
    public static List getCatalogLevelNLSValues(JetUUniverse catalog, BLNode blNode, Locale locale, List columnValues) {
        List nlsValues = new ArrayList();
        if (columnValues == null || columnValues.size() == 0)
            return nlsValues;
        String dataMappingPrefix = getCatalogNLSDataMapping(blNode, catalog);
        if (dataMappingPrefix == null || dataMappingPrefix.isEmpty())
            return columnValues;
        JFieldValueNLSManager nlsManager = catalog.getNLSManager(locale);
        Iterator valueItor = columnValues.iterator();
        while (valueItor.hasNext()) {
            String columnValue = (String)valueItor.next();
            String value = nlsManager.getFieldBindNLSValue(dataMappingPrefix, columnValue);
            if (value == null) {
                nlsValues.add(columnValue);
            }
            else {
                nlsValues.add(value);
            }
        }
        return nlsValues;
    }
    
    public static KVMapDef getCatalogLevelNLSDictionary(JetUUniverse catalog, String sourceDS, String query, String bv, int dataResourceType, String column, Locale locale) {
        String dataMappingPrefix = getCatalogNLSDataMapping(column, sourceDS, query, bv, dataResourceType, catalog);
        if (dataMappingPrefix == null)
            return null;
        // The manager is chosen per locale, so one prefix gives a different dictionary for each
        // locale.
        JFieldValueNLSManager nlsManager = catalog.getNLSManager(locale);
        NLSResourceBundle bundle = nlsManager.getFieldValueBundleUsePrefix(dataMappingPrefix);
        if (bundle == null)
            return null;
        // Class 3 maps each original value to its translation. Keys are decoded with
        // decodeKey. The result is null when there is no prefix, no bundle or no mapping.
        Map<String, String> rawNLSDictionary = bundle.getReplaceMapping(3);
        if (rawNLSDictionary != null) {
            KVMapDef decodedNLSDictionary = new KVMapDef();
            Set<String> keys = rawNLSDictionary.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String)it.next();
                decodedNLSDictionary.put(decodeKey(key), rawNLSDictionary.get(key));
            }
            return decodedNLSDictionary;
        }
        return null;
    }
    
    /**
     * Business-logic-node form of the dictionary lookup above, with the same null results and key
     * decoding.
     */
    public static KVMapDef getCatalogLevelNLSDictionary(JetUUniverse catalog, BLNode blNode, Locale locale) {
        String dataMappingPrefix = getCatalogNLSDataMapping(blNode, catalog);
        if (dataMappingPrefix == null)
            return null;
        JFieldValueNLSManager nlsManager = catalog.getNLSManager(locale);
        NLSResourceBundle bundle = nlsManager.getFieldValueBundleUsePrefix(dataMappingPrefix);
        if (bundle == null)
            return null;
        Map<String, String> rawNLSDictionary = bundle.getReplaceMapping(3);
        if (rawNLSDictionary != null) {
            KVMapDef decodedNLSDictionary = new KVMapDef();
            Set<String> keys = rawNLSDictionary.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String)it.next();
                decodedNLSDictionary.put(decodeKey(key), rawNLSDictionary.get(key));
            }
            return decodedNLSDictionary;
        }
        return null;
    }
    
    /**
     * Returns null when the user's "enableNLS" property is not true (default false). Otherwise it
     * returns one dictionary per filter entry that has a catalog and a mapping.
     */
    public static List getFCNLSDictionary(FilterCtrl fc, UserInfo user) {
        Boolean enableNLS = (Boolean)user.getProperty("enableNLS", Boolean.valueOf(false));
        if (!enableNLS) {
            return null;
        }
        Locale locale = user.getRptLocale();
        List dictionaryList = new ArrayList();
        List<FilterEntry> entryList = fc.getEntries();
        for (FilterEntry entry : entryList) {
            String sourceDS = entry.getDataSourceName();
            String query = entry.getQueryName();
            String bv = entry.getBLName();
            String column = entry.getBLColumnName();
            int dataResourceType = entry.getDataResourceType();
            JetUUniverse catalog = entry.getUniverse();
            // Skipped entries leave no placeholder, so list positions do not line up with entry
            // positions.
            if (catalog == null)
                continue;
            KVMapDef dictionaryDef = getCatalogLevelNLSDictionary(catalog, sourceDS, query, bv, dataResourceType, column, locale);
            if (dictionaryDef == null)
                continue;
            dictionaryList.add(dictionaryDef);
        }
        return dictionaryList;
    }
    
    /**
     * Builds dictionaries for a filter control without the enableNLS check. Only the first field
     * of each entry is used. Entries without a mapping are dropped, so indexes may not match
     * entries.
     */
    public static List getJFCNLSDictionary(JetRptFilterControl jfc, JetUUniverse catalog, Locale locale) {
        List dictionaryList = new ArrayList();
        List filterEntries = jfc.getFilterEntries();
        for (int i = 0, size = filterEntries.size(); i < size; ++i) {
            OnScreenFilter.OSFEntry entry = (OnScreenFilter.OSFEntry)filterEntries.get(i);
            OSFField field = (OSFField)entry.getFieldAt(0);
            QueryInfo qi = field.getQueryInfo();
            KVMapDef dictionaryDef = getCatalogLevelNLSDictionary(catalog, qi.getDatasourceName(), qi.getQueryName(), qi.getBLName(), qi.getDataResoureType(), field.getFieldName(), locale);
            if (dictionaryDef == null)
                continue;
            dictionaryList.add(dictionaryDef);
        }
        return dictionaryList;
    }
    
    /**
     * Chooses how to find the column's dictionary from the adapter's "type" property. It returns
     * null when NLS is disabled for the user or when the named object holds no data.
     */
    public static List getColumnValueNLSDictionary(String objName, WebReport wrpt, UserInfo user, AdapterInfo adapInfo) {
        Boolean enableNLS = (Boolean)user.getProperty("enableNLS", Boolean.valueOf(false));
        if (!enableNLS) {
            return null;
        }
        Properties props = adapInfo.getProperties();
        // "type" must be present and numeric, or the parse throws.
        Integer type = Integer.valueOf(Integer.parseInt(props.getProperty("type")));
        List dictionaryList = null;
        // Filter controls are resolved by name in the current report, with one dictionary per
        // filter entry.
        if (type == ColumnValuesDef.FILTERCTRL.intType()) {
            JetUUniverse catalog = wrpt.getCatalog();
            JetRptFilterControl jfc = (JetRptFilterControl)wrpt.getJetRptSet().getCurReport().nameToObject(objName);
            dictionaryList = getJFCNLSDictionary(jfc, catalog, user.getRptLocale());
        }
        else if (type == ColumnValuesDef.ORIGNIAL.intType()) {
            String sourceDS = props.getProperty("datasource");
            String query = props.getProperty("query");
            String bv = props.getProperty("bv");
            String column = adapInfo.getProperty("column");
            Locale locale = user.getRptLocale();
            // Resource type 2 is not 0, so the lookup goes by data source and business view ("bv")
            // rather than by query.
            KVMapDef nlsDictionary = getCatalogLevelNLSDictionary(wrpt.getCatalog(), sourceDS, query, bv, 2, column, locale);
            dictionaryList = new ArrayList();
            if (nlsDictionary != null)
                dictionaryList.add(nlsDictionary);
        }
        else {
            // For any other type, the named object supplies the query through its bound data set,
            // provided it is a data container.
            JetRptObject jetRptObj = (JetRptObject)wrpt.getJetRptSet().getCurReport().nameToObject(objName);
            JetUUniverse catalog = wrpt.getCatalog();
            if (jetRptObj instanceof IDataContainer) {
                QueryInfo qi = ((IDataContainer)jetRptObj).getBindedDataSet().getQueryInfo();
                String column = props.getProperty("column");
                Locale locale = user.getRptLocale();
                KVMapDef nlsDictionary = getCatalogLevelNLSDictionary(catalog, qi.getDatasourceName(), qi.getQueryName(), qi.getBLName(), qi.getDataResoureType(), column, locale);
                dictionaryList = new ArrayList();
                if (nlsDictionary != null)
                    dictionaryList.add(nlsDictionary);
            }
        }
        return dictionaryList;
    }
    
    /**
     * Translates display values for a column using the request map. "USER" is required and "CAT"
     * supplies the catalog. The data set comes from "DSET", or else from the "DC" container.
     */
    public static List applyDisplayValue(List values, String columnName, Map param) {
        if (values == null || values.size() == 0)
            return values;
        UserInfo user = (UserInfo)param.get("USER");
        Boolean enableNLS = (Boolean)user.getProperty("enableNLS", Boolean.valueOf(false));
        if (!enableNLS) {
            return values;
        }
        DataSet dataSet = (DataSet)param.get("DSET");
        if (dataSet == null) {
            JetRptDataContainer container = (JetRptDataContainer)param.get("DC");
            if (container != null)
                dataSet = container.getBindedDataSet();
        }
        // Without a data set, there is no query to locate the mapping, so values are returned
        // untranslated.
        if (dataSet == null)
            return values;
        Locale locale = user.getRptLocale();
        JetUUniverse catalog = (JetUUniverse)param.get("CAT");
        QueryInfo qi = dataSet.getQueryInfo();
        return getCatalogLevelNLSValues(catalog, qi.getDatasourceName(), qi.getQueryName(), qi.getBLName(), qi.getDataResoureType(), columnName, locale, values);
    }
    
    /**
     * Maps values the user picked from displayValues back to the matching entry of realValues.
     * With display ["California"] and real ["CA"], input ["California","Texas"] gives
     * ["CA","Texas"].
     */
    public static List getColumnRealInputValues(List inputValues, List displayValues, List realValues) {
        if (displayValues == null || displayValues.size() == 0) {
            return inputValues;
        }
        if (realValues == null || realValues.size() == 0) {
            return inputValues;
        }
        Map<String, Object> displayRealValueMap = new HashMap();
        int length = displayValues.size();
        // realValues must be at least as long as displayValues. A repeated display value keeps the
        // real value of its last occurrence.
        for (int index = 0; index < length; ++index) {
            String key = (String)displayValues.get(index);
            if (key != null)
                displayRealValueMap.put(key, realValues.get(index));
        }
        List retList = new ArrayList();
        Iterator inputIter = inputValues.iterator();
        while (inputIter.hasNext()) {
            String value = (String)inputIter.next();
            // Real values must be strings or this cast fails. Inputs with no matching display
            // value pass through unchanged.
            String trimValue = (String)displayRealValueMap.get(value);
            if (trimValue != null) {
                retList.add(trimValue);
            }
            else {
                retList.add(value);
            }
        }
        return retList;
    }
    
    /**
     * Unescapes each non-null input, keeps nulls, then maps the result back to real values and
     * returns it as a String array.
     */
    public static Object[] getColumnRealInputValues(Object[] inputValues, String columnName, DCScope dcScope) {
        if (inputValues == null || inputValues.length == 0)
            return inputValues;
        if (dcScope == null) {
            return inputValues;
        }
        List inputValueList = new ArrayList();
        for (Object value : inputValues) {
            if (value != null) {
                String escapedValue = StringUtil.unescape(String.valueOf(value));
                inputValueList.add(escapedValue);
            }
            else {
                inputValueList.add(null);
            }
        }
        // When the lookup returns its input unchanged, the result is still the unescaped strings,
        // not the raw inputs.
        List realValueList = getColumnRealInputValue((List<String>)inputValueList, columnName, dcScope);
        return (String[])realValueList.toArray(new String[realValueList.size()]);
    }
    
    /**
     * Turns translated input values back into originals using the reverse of the column's
     * dictionary. The checks for scope, report, enableNLS and dictionary each return the input
     * when they fail.
     */
    public static List getColumnRealInputValue(List inputValues, String columnName, DCScope dcScope) {
        if (inputValues == null || inputValues.size() == 0)
            return inputValues;
        if (dcScope == null) {
            return inputValues;
        }
        WebReport wrpt = dcScope.getWrpt();
        if (wrpt == null) {
            return inputValues;
        }
        UserInfo user = wrpt.getReportInfo().getOwner();
        Boolean enableNLS = (Boolean)user.getProperty("enableNLS", Boolean.valueOf(false));
        if (!enableNLS) {
            return inputValues;
        }
        Locale locale = user.getRptLocale();
        KVMapDef contentNLSDictionary = getCatalogLevelNLSDictionary(dcScope.getCatalog(), dcScope.getDataSource(), dcScope.getQuery(), dcScope.getBV(), dcScope.getDataResoureType(), columnName, locale);
        if (contentNLSDictionary == null) {
            return inputValues;
        }
        // The dictionary maps original to translation, so it is inverted. If two originals share
        // one translation, the one iterated last wins.
        KVMapDef valueNLSDictionary = new KVMapDef();
        Set keys = contentNLSDictionary.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            Object value = contentNLSDictionary.get(key);
            if (value != null) {
                valueNLSDictionary.put(String.valueOf(value), key);
            }
        }
        List retList = new ArrayList();
        Iterator inputIter = inputValues.iterator();
        while (inputIter.hasNext()) {
            String value = (String)inputIter.next();
            // With CA→California, input "California" becomes "CA". Values that are not
            // translations pass through.
            Object trimValue = valueNLSDictionary.get(value);
            if (trimValue != null) {
                retList.add(String.valueOf(trimValue));
            }
            else {
                retList.add(value);
            }
        }
        return retList;
    }
    
    /**
     * Single-value form for a business-logic node. Null or empty input, a null node or no
     * dictionary returns the input as is.
     */
    public static String getColumnRealInputValue(String inputValue, BLNode blNode, JetUUniverse catalog, Locale locale) {
        if (inputValue == null || inputValue.length() == 0)
            return inputValue;
        if (blNode == null) {
            return inputValue;
        }
        KVMapDef contentNLSDictionary = getCatalogLevelNLSDictionary(catalog, blNode, locale);
        if (contentNLSDictionary == null) {
            return inputValue;
        }
        KVMapDef valueNLSDictionary = new KVMapDef();
        Set keys = contentNLSDictionary.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            Object value = contentNLSDictionary.get(key);
            if (value != null) {
                valueNLSDictionary.put(String.valueOf(value), key);
            }
        }
        Object orignialValue = null;
        // The reversed map is rebuilt on every call, so looking up many values this way repeats
        // the work for each one.
        orignialValue = valueNLSDictionary.get(inputValue);
        if (orignialValue != null)
            return String.valueOf(orignialValue);
        return inputValue;
    }
    
    /**
     * Single-value form for a data source and query or business view location, with the same
     * pass-through rules.
     */
    public static String getColumnRealInputValue(String inputValue, JetUUniverse catalog, String sourceDS, String query, String bv, int dataResourceType, String column, Locale locale) {
        if (inputValue == null || inputValue.length() == 0)
            return inputValue;
        KVMapDef contentNLSDictionary = getCatalogLevelNLSDictionary(catalog, sourceDS, query, bv, dataResourceType, column, locale);
        if (contentNLSDictionary == null) {
            return inputValue;
        }
        KVMapDef valueNLSDictionary = new KVMapDef();
        Set keys = contentNLSDictionary.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            Object value = contentNLSDictionary.get(key);
            if (value != null) {
                valueNLSDictionary.put(String.valueOf(value), key);
            }
        }
        Object orignialValue = null;
        orignialValue = valueNLSDictionary.get(inputValue);
        if (orignialValue != null)
            return String.valueOf(orignialValue);
        return inputValue;
    }
    
    /**
     * Same as the full overload with needNLSParam true, so the thread's apply parameter is also
     * set.
     */
    public static NLSEngineImpl getNLSEngine(UserInfo user, VFile envRoot, String nlsEnvPath, String reportPath, String catalogPath) {
        return getNLSEngine(user, envRoot, nlsEnvPath, reportPath, catalogPath, true);
    }
    
    /**
     * Reuses the engine registered under envRoot or creates one. It applies the user, report path
     * and catalog path, and re-registers the engine so Context points at it.
     */
    public static NLSEngineImpl getNLSEngine(UserInfo user, VFile envRoot, String nlsEnvPath, String reportPath, String catalogPath, boolean needNLSParam) {
        NLSEngineImpl engine = getNLSEngine(envRoot, nlsEnvPath);
        if (engine == null)
            engine = new NLSEngineImpl();
        String lang = user.getRptLanguage();
        String country = user.getRptCountry();
        engine.setUser(user);
        engine.setRptPath(reportPath);
        engine.setCatPath(catalogPath);
        // Registration comes after the setters, so any later lookup by path finds the engine
        // already configured.
        initNLSEnv(envRoot, nlsEnvPath, engine);
        if (needNLSParam) {
            NLSApplyParam param = engine.getNLSApplyParam(lang, country);
            // Model 1 when the user's "enableNLS" is true, otherwise model 2. isEmptyNLS treats
            // model 2 as empty, which disables every translation path for this thread.
            param.setNLSModel((((Boolean)user.getProperty("enableNLS", Boolean.valueOf(false))).booleanValue()) ? 1 : 2);
            setNLSApplyParam(param);
        }
        return engine;
    }
    
    /**
     * Only textType 4 (fonts) builds a dictionary, from the global NLS entries for the locale.
     * Every other type returns null.
     */
    public static KVMapDef getGlobalNLSDict(int textType, Locale locale) {
        List nlsList = UserDataToolkit.getNLSManager().getGlobalNLS(locale);
        if (textType == 4) {
            return createFontSizeMap(nlsList);
        }
        else {
            return null;
        }
    }
    
    /**
     * Keys each font entry by its original face and pixel size, joined by "_", and maps it to
     * {"fontName","fontSize"}. Entries that are not font entries are skipped.
     */
    private static KVMapDef createFontSizeMap(List nlsEntries) {
        KVMapDef def = new KVMapDef();
        Iterator itor = nlsEntries.iterator();
        while (itor.hasNext()) {
            NLSEntry nlsEntry = (NLSEntry)itor.next();
            KVMapDef sizeDef = null;
            if (nlsEntry instanceof FontNLSEntry) {
                sizeDef = new KVMapDef();
                int targetSize = ((FontNLSEntry) nlsEntry).getTargetSize();
                // The original size goes from points to report units and then to pixels at the
                // client resolution, so keys depend on that resolution.
                int orginalSize = Unit.convertUnitToPixel(RenderUtil.Point2Unit(((FontNLSEntry) nlsEntry).getOrginalSize()), Context.getClientResolution());
                // A relative target size is kept as given. An absolute size is converted to pixels
                // the same way as the original size.
                if (!((FontNLSEntry) nlsEntry).isRelative()) {
                    targetSize = Unit.convertUnitToPixel(RenderUtil.Point2Unit(targetSize), Context.getClientResolution());
                }
                sizeDef.put("fontName", ((FontNLSEntry) nlsEntry).getTargetFace());
                sizeDef.put("fontSize", targetSize);
                def.put(((FontNLSEntry) nlsEntry).getOrginalFace() + "_" + orginalSize, sizeDef);
            }
        }
        return def;
    }
    
    /**
     * Only textType 4 returns a dictionary; other types return null after fetching the mapping.
     */
    public static KVMapDef getBundleNLSDict(NLSBundle bundle, int textType) {
        Map replaceMapping = bundle.getReplaceMapping(textType);
        if (textType == 4) {
            // The Map argument selects the font-key overload below, not the string unescaping
            // decodeKey.
            return decodeKey(replaceMapping);
        }
        else {
            return null;
        }
    }
    
    /**
     * Keys are expected as "face,size" and values in the bundle's font format; a malformed key or
     * size throws. Output keys use the same "face_pixels" shape as createFontSizeMap.
     */
    private static KVMapDef decodeKey(Map mappings) {
        KVMapDef result = new KVMapDef();
        if (mappings == null) {
            return result;
        }
        for (String key : (Set<String>) mappings.keySet()) {
            String value = (String)mappings.get(key);
            String[] keyStr = key.split(",");
            // keyStr[1] is the size in points. A key without a comma throws here.
            int sizePoint = Integer.parseInt(keyStr[1]);
            int keySizePixcel = Unit.convertUnitToPixel(RenderUtil.Point2Unit(sizePoint), Context.getClientResolution());
            // The value is split by the bundle's own font parser: index 0 is the face and index 1
            // the size in points.
            String[] valueStr = NLSResourceBundle.parseFontValueTexts(value);
            sizePoint = Integer.parseInt(valueStr[1]);
            // Both sizes are converted the same way as in createFontSizeMap, so entries from
            // either source match on identical keys.
            int sizePixcel = Unit.convertUnitToPixel(RenderUtil.Point2Unit(sizePoint), Context.getClientResolution());
            KVMapDef valueDic = new KVMapDef();
            valueDic.put("fontName", valueStr[0]);
            valueDic.put("fontSize", sizePixcel);
            result.put("" + keyStr[0] + "_" + keySizePixcel, valueDic);
        }
        return result;
    }
    
    /**
     * Returns "inst2dic", holding dic, and "dic2map", mapping each data-mapping prefix to its
     * decoded value dictionary. At least one of dic and dataMapping must be non-null, because the
     * loop reads dataMapping's size.
     */
    public static KVMapDef getDataMappingDictionary(KVMapDef dic, JSONArray dataMapping, AbStructuredEngine engine) {
        KVMapDef result = new KVMapDef();
        if (dic != null) {
            result.put("inst2dic", dic);
            // Without an explicit list, the prefixes are the values of dic.
            if (dataMapping == null) {
                dataMapping = new JSONArray();
                for (Object key : dic.keySet()) {
                    dataMapping.add(dic.get(key));
                }
            }
        }
        KVMapDef dicMap = new KVMapDef();
        result.put("dic2map", dicMap);
        int length = dataMapping.size();
        for (int index = 0; index < length; ++index) {
            String prefix = (String)dataMapping.get(index);
            // A prefix listed twice is loaded once.
            if (!dicMap.containsKey(prefix)) {
                NLSResourceBundle bundle = engine.getNLSDataMappingBundle(prefix);
                // A prefix with no bundle gets no "dic2map" entry, so callers must handle a
                // missing prefix.
                if (bundle != null) {
                    KVMapDef itemDic = new KVMapDef();
                    Map replaceMapping = bundle.getReplaceMapping(3);
                    for (String rptValue : (Set<String>) replaceMapping.keySet()) {
                        String nlsValue = (String)replaceMapping.get(rptValue);
                        // Keys go through the string decodeKey, so "a_sb" is stored as "a b".
                        itemDic.put(decodeKey(rptValue), nlsValue);
                    }
                    dicMap.put(prefix, itemDic);
                }
            }
        }
        return result;
    }
    
    /**
     * Returns "col2dic", mapping each column to a dictionary name, and "dic2map", mapping each
     * name to its decoded values. Null columns and columns with no bundle are left out.
     */
    public static KVMapDef getBLColumnDictionary(String blName, JSONArray columns, AbStructuredEngine engine) {
        KVMapDef dictionary = new KVMapDef();
        KVMapDef col2dic = new KVMapDef();
        dictionary.put("col2dic", col2dic);
        KVMapDef dic2map = new KVMapDef();
        dictionary.put("dic2map", dic2map);
        int length = columns.size();
        for (int index = 0; index < length; ++index) {
            String column = columns.getString(index);
            if (column == null) {
                continue;
            }
            Map dicMap = engine.getCatalogNLSDataMappingBundleMap(blName, column);
            if (dicMap != null && dicMap.size() != 0) {
                Set dicNames = dicMap.keySet();
                // When a column has several dictionaries, the first in the map's key-set iteration
                // order is chosen.
                String dicName = ((String[])dicNames.toArray(new String[dicNames.size()]))[0];
                col2dic.put(column, dicName);
                // Columns that share a dictionary reuse its decoded map instead of decoding it
                // again.
                if (!dic2map.containsKey(dicName)) {
                    NLSResourceBundle bundle = (NLSResourceBundle)dicMap.get(dicName);
                    KVMapDef itemDic = new KVMapDef();
                    Map replaceMapping = bundle.getReplaceMapping(3);
                    for (String rptValue : (Set<String>) replaceMapping.keySet()) {
                        String nlsValue = (String)replaceMapping.get(rptValue);
                        itemDic.put(decodeKey(rptValue), nlsValue);
                    }
                    dic2map.put(dicName, itemDic);
                }
            }
        }
        return dictionary;
    }
    
    /**
     * Maps each buffered parameter name to its catalog dictionary. The lookup uses the parameter's
     * data source, type 0 and a null query, with the name as column. A value is null when no
     * mapping exists.
     */
    public static KVMapDef getParamDictionary(AbStructuredEngine engine) {
        Map paramBuf = engine.getParamBuf();
        JetUUniverse catalog = engine.getWebReport().getCatalog();
        KVMapDef paramDic = new KVMapDef();
        if (paramBuf != null && !paramBuf.isEmpty()) {
            ParamDesc paramDesc = null;
            String name = null;
            Iterator it = paramBuf.keySet().iterator();
            while (it.hasNext()) {
                name = (String)it.next();
                paramDesc = (ParamDesc)paramBuf.get(name);
                paramDic.put(name, getCatalogLevelNLSDictionary(catalog, paramDesc.getDataSource(), null, null, 0, name, engine.getLocale()));
            }
        }
        return paramDic;
    }
    
    /**
     * Removes both per-thread values, so a thread reused for the next request does not keep the
     * previous request's parameter or emptiness flag.
     */
    public static void clearThreadLocal() {
        nlsParamHolder.remove();
        filterFlag.remove();
    }
}
