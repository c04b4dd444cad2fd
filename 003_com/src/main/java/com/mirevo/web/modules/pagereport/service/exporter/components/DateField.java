/*
 * Renders a date or time parameter field as HTML by filling named properties of a per-class
 * template and appending the template's output to the render buffer. Values come from the field's
 * data-stream object, its report template, the matching parameter (if one is found) and the
 * runtime context, which supplies locale, image path, CSS names and action lists. Rendering is
 * bracketed by beforeRender and afterRender, and any failure is rethrown as a WRException tagged
 * with the class name and the template's instance name.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.util.DatetimeFormatManager;

import java.sql.Types;
import java.util.Locale;

import jet.connect.DbValue;
import jet.datastream.DSParameterField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.report.JetRptRefParameterField;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.server.util.ServerUtil;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;
import jet.web.dhtml.ExportRuntimeInfo;
import jet.webreport.beans.Parameter;
import jet.webreport.service.ParameterKit;

public class DateField extends TextField {

    public DateField(JRObjectResult ret, RuntimeInfo runtimeInfo) {
        super(ret, runtimeInfo);
    }

    @Override
    public void render(RenderBuffer sb) throws WRException {
        // Called before the try so that afterRender in the finally block pairs with it even when
        // rendering throws.
        super.beforeRender();
        try {
            // Loads the template that the setProperty calls below fill, found by this class's
            // name.
            this.initialize(ExportHelper.getTemplatePath(DateField.class.getName()));
            final DSParameterField cf = (DSParameterField) this.dsObj;
            final Render geom = cf.getRender();
            final JetRptRefParameterField tem = (JetRptRefParameterField) cf.getTemplate();
            // The parameter can be null; the submit format below then falls back to the field's
            // own user format.
            final Parameter p = this.getParameter((ExportRuntimeInfo) this.ctx, cf);
            final String country = this.ctx.getCountry();
            final String language = this.ctx.getLanguage();
            this.setProperty("country", country);
            this.setProperty("language", language);
            final int x = geom.getX();
            final int y = geom.getY();
            // The outer rectangle keeps the render's raw x and y but converts width and height to
            // pixels, with 18 pixels taken off the width.
            final int w = unit2pixel(geom.getWidth()) - 18;
            final int h = unit2pixel(geom.getHeight());
            // Read from the inherited geom field, not the local Render named geom that shadows it.
            final int tbw = this.geom.getW();
            final boolean isAllowTypeIn = cf.isAllowTypeIn();
            this.setProperty("rect", ExportHelper.wrapRectangle(x, y, w, h));
            // When typing is allowed, the input is 20 pixels narrower than tbw, leaving room for
            // the 16x16 calendar icon at tbw - 16; for example, tbw 150 gives an input 130 wide
            // and an icon at x 134.
            this.setProperty("inputRect", ExportHelper.wrapRectangle(0, 0, isAllowTypeIn ? (tbw - 20) : tbw, this.geom.getH()));
            this.setProperty("iconRect", ExportHelper.wrapRectangle(tbw - 16, 0, 16, 16));
            this.setProperty("calendarImage", this.ctx.getDhtmlImgPath() + "calendar.gif");
            // A field that does not allow typing gets a readOnly attribute, and its calendar icon
            // is hidden by the next property.
            this.setProperty("isAllowTypeIn", (cf.isAllowTypeIn() ? "" : "readOnly='readOnly'"));
            this.setProperty("isShowCalendar", (isAllowTypeIn ? "" : "display:none;"));
            // Language plus country makes an exact Locale, language alone is resolved by
            // ServerUtil, and with no language the JVM default is used even if a country is set.
            final Locale loc = (language != null) ? ((country != null) ? new Locale(language, country) : ServerUtil.getLocale(language))
                : Locale.getDefault();
            final int sqlType = cf.getValue().getSqlType();
            this.setProperty("sqlType", Integer.toString(sqlType));
            // Only TIMESTAMP marks a date-time and only TIME marks a time, so DATE and every other
            // SQL type leave both flags false.
            final String isDateTime = (sqlType == Types.TIMESTAMP) ? "true" : "false";
            final String isTime = (sqlType == Types.TIME) ? "true" : "false";
            this.setProperty("isDateTime", isDateTime);
            this.setProperty("isTime", isTime);
            // The display format comes from the template's Format property, while submitFormat
            // below is the pattern values are exchanged in.
            final String format = tem.getPropertyByName("Format").toString();
            String submitFormat = (p == null) ? cf.getUserFormat() : p.getUserFormat();
            // A null or blank user format is replaced by the default pattern for this SQL type and
            // locale.
            if (submitFormat == null || submitFormat.trim().length() == 0) {
                submitFormat = DatetimeFormatManager.getDefaultPattern(submitFormat, sqlType, loc);
            }
            // This formatter, built from submitFormat, turns the field's value into the value
            // property below.
            final DbValueFormat vf = ReportFormat.getOneFormat(sqlType, submitFormat, loc, cf.getTimeZone());
            this.setProperty("format", format);
            this.setProperty("submitFormat", submitFormat);
            String content = ExportHelper.getRealText(cf);
            content = ExportHelper.transactValueStr(content);
            // A date expression in the content is evaluated and shown as a date string in
            // submitFormat.
            if (ParameterKit.isDateExp(content)) {
                content = ParameterKit.getDateStrByExp(content, submitFormat, loc);
            }
            this.setProperty("content", content);
            final DbValue dv = cf.getValue();
            // A missing or SQL-null value becomes an empty string, and without a formatter the raw
            // value's toString is used.
            final String value = (dv == null || dv.isNull()) ? "" : ((vf != null) ? vf.format(dv) : cf.getValue().toString());
            this.setProperty("value", value);
            this.setProperty("cssClass", this.ctx.getCssName(cf));
            this.setProperty("style", ExportHelper.getStyle(cf, this.ctx));
            this.setProperty("dsid", this.ctx.getDSId(cf));
            this.setProperty("id", tem.getInstName());
            JetRptMode jetRptMode = null;
            // Actions are built only outside RSD mode and only when the template has a report
            // mode.
            if (!this.ctx.isRsd()) {
                jetRptMode = tem.getJetRptMode();
            }
            if (jetRptMode != null) {
                final RptRenderer rend = jetRptMode.getCurrentRender();
                final String[][] ary = this.ctx.buildActionList(rend, this.ctx.getDSId(cf));
                String actions = "";
                // Each row of the action list is a key and a value, joined with '=' and appended.
                for (int i = 0; i < ary.length; ++i) {
                    actions += ExportHelper.wrapKeyValuePair(ary[i][0], ary[i][1], "=");
                }
                this.setProperty("actions", actions);
            }
            this.setProperty("textStyle", this.buildFieldTextStyle(cf));
            final boolean isREMode = !this.ctx.isConnectPage();
            this.setProperty("scriptBegin", ExportHelper.scriptBegin(isREMode));
            this.setProperty("scriptEnd", ExportHelper.scriptEnd(isREMode));
            sb.append(this.toHTMLString());
        }
        catch (Exception e) {
            // The message names the component as ClassName@instanceName so the failing field can
            // be identified.
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@"
                                                + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        }
        finally {
            super.afterRender();
        }
    }
}
