/*
 * Renders a multiple-value parameter selector: a text box with a picker icon that shows a
 * parameter's current values and carries all of its available values. render looks up the
 * Parameter for the field and fills template properties for geometry, the locale-formatted display
 * text, the real values and the full value list. It then wires event actions and appends the
 * template's HTML to the buffer. Real-value and all-value strings join entries with SEP, while the
 * visible text uses commas; getTexts and getTips are the joining helpers render calls, and
 * beforeRender and afterRender bracket each call.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.sql.Types;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderMultipleValuesSelect;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.server.util.ServerUtil;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.ExportRuntimeInfo;
import jet.webreport.beans.FieldValue;
import jet.webreport.beans.Parameter;
import jet.webreport.service.ParameterKit;

import toolkit.db.gui.MappingSQLType;

public class MultiValueSelector extends ComponentBase {

    public MultiValueSelector(JRObjectResult dsObj,
                              RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer buf) throws WRException {

        super.beforeRender();

        try {

            initialize(ExportHelper.getTemplatePath(MultiValueSelector.class.getName()));

            DSField field = (DSField) dsObj;

            Render render = field.getRender();
            // A missing parameter description stops rendering with a WRException, which the catch
            // block below wraps again with the instance name.
            Parameter parameter = getParameter((ExportRuntimeInfo) ctx, field);

            if (parameter == null) {

                throw new WRException(524308, "Can not found parameter description object.");
            }


            Boolean allowAll = parameter.isAllowAll();
            Boolean allowTypeIn = parameter.isAllowTypeIn();
            Boolean isMultiple = parameter.hasMultipleValue();
            Boolean isAll = parameter.isAll();

            int borderWidth = unit2pixel(field.getTemplate().getBorderWidth(field));

            // The inner input height loses the border at top and bottom. Example: height 24 and
            // border 1 give an inputH of 22.
            setProperty("inputH", String.valueOf(geom.getH() - 2 * borderWidth));

            setProperty("rect", ExportHelper.wrapRectangle(geom.getX(), geom.getY(), geom.getW(), geom.getH()));

            //1.cssClass
            setProperty("cssClass", ctx.getCssName(field));
            setProperty("dsid", ctx.getDSId(field));

            // The last 22 pixels of width hold the picker icon and the input takes the rest.
            // Example: width 150 gives a 128-pixel input and an icon starting at x 128.
            int width = geom.getW() - 22;
            setProperty("inputRect", ExportHelper.wrapRectangle(0, 0, width, geom.getH()));
            setProperty("iconRect", ExportHelper.wrapRectangle(width, 0, 22, geom.getH()));

            setProperty("id", field.getTemplate().getInstName());
            setProperty("pname", parameter.getName());

            // The locale used to format date expressions is language plus country when both are
            // known, language alone through ServerUtil when only the language is known, and the
            // JVM default when no language is set.
            String country = ctx.getCountry();
            String lang = ctx.getLanguage();
            Locale locale = null;
            if (lang != null) {
                if (country != null)
                    locale = new Locale(lang, country);
                else
                    locale = ServerUtil.getLocale(lang);
            } else {
                locale = Locale.getDefault();
            }
            int sqlType = MappingSQLType.mergeParamTypeToSQLType(parameter.getDataType());
            setProperty("sqlType", Integer.toString(sqlType));
            String prtnPattern = parameter.getUserFormat();

            // A null user format becomes empty. Only an empty format on a date, time or timestamp
            // type falls back to the context's default pattern, so userpattern keeps the user's
            // own format while pattern holds the one actually applied.
            if (prtnPattern == null || prtnPattern.length() == 0)
                prtnPattern = "";

            setProperty("userpattern", prtnPattern);

            if (prtnPattern.length() == 0 && (sqlType == Types.DATE || sqlType == Types.TIME || sqlType == Types.TIMESTAMP)) {

                prtnPattern = ((ExportRuntimeInfo) ctx).getDefaultPattern(sqlType);
            }

            setProperty("pattern", prtnPattern);

            String dispValue = "";

            String reVal = "";
            String[] dispValueArr = null;

            // When the parameter is set to all, the real value is the single character 0x07, no
            // display values are collected, and the shown text becomes the localized all message.
            if (isAll) {

                reVal = "" + ((char) 0x07);
            } else {

                // Real and display values are joined in order with SEP, and each display value
                // that is a date expression becomes a date string using the pattern and locale.
                // Index 0 is read directly, so both arrays need at least one element and the same
                // length. Example: real values a and b give reVal a+SEP+b.
                if (parameter.hasMultipleValue()) {

                    String[] reValArr = parameter.getMultiRealValue();
                    dispValueArr = parameter.getMultiDispValue();

                    reVal = reValArr[0];
                    dispValue = dispValueArr[0];

                    if (ParameterKit.isDateExp(dispValue)) {

                        dispValue = ParameterKit.getDateStrByExp(dispValue, prtnPattern, locale);
                    }

                    for (int i = 1; i < reValArr.length; i++) {

                        String subReVal = reValArr[i];
                        reVal += (SEP + subReVal);

                        String subDispVal = dispValueArr[i];
                        if (ParameterKit.isDateExp(subDispVal))
                            subDispVal = ParameterKit.getDateStrByExp(subDispVal, prtnPattern, locale);

                        dispValue += (SEP + subDispVal);
                    }

                } else {

                    reVal = parameter.getRealValue();

                    dispValue = parameter.getDispValue();

                }

            }

            // Visible text swaps SEP for commas while reVal keeps SEP. Example: x+SEP+y is shown
            // as x,y.
            dispValue = dispValue.replace(SEP, ",");

            String allText = ((ExportRuntimeInfo) ctx).getMsgFactory().getMessage("31012885");
            String selText = isAll ? allText : dispValue;

            setProperty("selectValues", DHTMLUtil.escape(reVal));
            setProperty("selectTexts", DHTMLUtil.toHtmlString(selText));

            setProperty("isAllMsg", allText);


            String allReVal = "";
            // allValues joins the parameter's available real values with SEP, and an empty list
            // leaves it empty; allTexts joins the render's texts the same way.
            List valList = parameter.getAvailableValues();
            if (valList.size() > 0) {

                allReVal = ((FieldValue) valList.get(0)).getRealValue();

                for (int i = 1; i < valList.size(); i++) {
                    String val = ((FieldValue) valList.get(i)).getRealValue();
                    allReVal += (SEP + val);

                }
            }
            // The field's render must be a RenderMultipleValuesSelect; any other type fails this
            // cast and is reported through the catch block.
            String allDispVal = getTexts(((RenderMultipleValuesSelect) render).getTexts());
            setProperty("allValues", DHTMLUtil.escape(allReVal));
            setProperty("allTexts", DHTMLUtil.toHtmlString(allDispVal));

            // For date-like types with listed values, the tooltip shows the unconverted display
            // values, one per line, because the conversion above changed only local copies.
            if ((sqlType == Types.DATE || sqlType == Types.TIME || sqlType == Types.TIMESTAMP) && (!isAll) && (null != dispValueArr) ) {

                setProperty("title", DHTMLUtil.toHtmlString(getTips(dispValueArr)));
            }

            setProperty("allowTypeIn", String.valueOf(allowTypeIn));
            setProperty("allowAll", String.valueOf(allowAll));
            setProperty("isAll", String.valueOf(isAll));
            setProperty("isMultiple", String.valueOf(isMultiple));
            setProperty("multiselect", ctx.getDhtmlImgPath() + "dotmultiselect.gif");

            JetRptMode jetrptmode = null;
            if (!ctx.isRsd()) {
                jetrptmode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
            }
            if (jetrptmode != null) {
                RptRenderer rptrenderer = jetrptmode.getCurrentRender();
                String[][] actions = ctx.buildActionList(rptrenderer, ctx.getDSId(field));
                String actionStr = "";
                // With BindCascading set in the context, cascadingParam(this); is put before an
                // existing onchange handler, or added as the onchange handler if none exists, so
                // cascading runs on every change. Otherwise the actions are written as given.
                if (ctx.get("BindCascading") == null) {
                    for (int i = 0; i < actions.length; i++) {
                        actionStr += ExportHelper.wrapKeyValuePair(actions[i][0], actions[i][1], "=");
                    }
                } else {
                    boolean existOnchange = false;
                    for (int i = 0; i < actions.length; i++) {
                        if (actions[i][0].equalsIgnoreCase("onchange")) {
                            actionStr += " " + actions[i][0] + "=" + "\"" + "cascadingParam(this);"
                                    + " " + actions[i][1] + "\"";
                            existOnchange = true;
                        } else {
                            actionStr += ExportHelper.wrapKeyValuePair(actions[i][0], actions[i][1], "=");
                        }

                    }
                    if (!existOnchange) {
                        actionStr += ExportHelper.wrapKeyValuePair("onchange", "cascadingParam(this);", "=");
                    }

                }
                setProperty("actions", actionStr);
            }

            setProperty("textStyle", buildFieldTextStyle(field));

            buf.append(toHTMLString());

        } catch (Exception ex) {

            throw new WRException(589825, ex, this.getClass().getSimpleName() + "@" + ((JRObjectResult) (this.dsObj)).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }

    /**
     * Joins the elements with the same separator text as SEP and adds none after the last, so an
     * empty vector gives an empty string. Example: [a,b,c] gives a+SEP+b+SEP+c.
     */
    public String getValues(Vector vec) {

        String s = "";
        int num = vec.size();

        for (int i = 0; i < num; i++) {

            s += vec.elementAt(i);
            if (i != (num - 1))
                s += "RR2kfidRR";
        }
        return s;
    }

    public static final String SEP = "RR2kfidRR"; // separates multiple values or display texts


    /**
     * Builds the allTexts string by the same joining rule as getValues.
     */
    public String getTexts(Vector vec) {

        String s = "";
        int num = vec.size();

        for (int i = 0; i < num; i++) {

            s += vec.elementAt(i);
            if (i != (num - 1))
                s += SEP;
        }
        return s;
    }

    /**
     * Joins the texts with a carriage return between them for the multi-line tooltip; a null array
     * is not accepted.
     */
    public String getTips(String[] texts) {
        String s = "";
        int len = texts.length;
        for (int i = 0; i < len; i++) {
            s += texts[i];
            if (i != (len - 1)) {
                s += "\r";
            }
        }
        return s;
    }


    @Override
    public String getObjcType() {
        return null;
    }

}
