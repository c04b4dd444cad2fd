package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SelectOptionBean;
import com.mirevo.web.util.DatetimeFormatManager;
import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jet.datastream.DSParameterField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.report.JetRptRefParameterField;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.server.util.ServerUtil;
import jet.web.dhtml.ExportRuntimeInfo;
import jet.webreport.beans.FieldValue;
import jet.webreport.beans.Parameter;
import jet.webreport.service.ParameterKit;

public class DateFieldList extends TextField {

    public DateFieldList(final JRObjectResult ret, final RuntimeInfo runtimeInfo) {
        super(ret, runtimeInfo);
    }

    @Override
    public void render(final RenderBuffer sb) throws WRException {
        super.beforeRender();
        try {
            this.initialize(ExportHelper.getTemplatePath(DateFieldList.class.getName()));
            final DSParameterField cf = (DSParameterField) this.dsObj;
            final Render geom = cf.getRender();
            final JetRptRefParameterField tem = (JetRptRefParameterField) cf.getTemplate();
            final String paraName = tem.getInstName();
            final Parameter p = this.getParameter((ExportRuntimeInfo) this.ctx, cf);
            final int w = unit2pixel(geom.getWidth());
            final int h = unit2pixel(geom.getHeight());
            final boolean isAllowTypeIn = cf.isAllowTypeIn();
            this.setProperty("rect", ExportHelper.wrapRectangle(0, 0, w, h));
            this.setProperty("inputRect", ExportHelper.wrapRectangle(0, 0, isAllowTypeIn ? (w - 32) : (w - 16), this.geom.getH()));
            this.setProperty("iconDRect", ExportHelper.wrapRectangle(isAllowTypeIn ? (w - 32) : (w - 16), 1, 16, 16));
            this.setProperty("boxRect", ExportHelper.wrapRectangle(0, h, w, 115));
            this.setProperty("iconRect", ExportHelper.wrapRectangle(w - 16, 0, 16, 16));
            this.setProperty("dropdownarrow", this.ctx.getDhtmlImgPath() + "dropdownlist_arrow.gif");
            this.setProperty("dropdownHovArrow", this.ctx.getDhtmlImgPath() + "dropdownlist_arrow_hov.gif");
            this.setProperty("calendarImage", this.ctx.getDhtmlImgPath() + "calendar.gif");
            this.setProperty("isAllowTypeIn", (cf.isAllowTypeIn() ? "" : "readOnly='readOnly'"));
            this.setProperty("isShowCalendar", (isAllowTypeIn ? "" : "display:none;"));
            final String country = this.ctx.getCountry();
            final String language = this.ctx.getLanguage();
            this.setProperty("country", country);
            this.setProperty("language", language);
            final Locale loc = (language != null) ? ((country != null) ? new Locale(language, country) : ServerUtil.getLocale(language))
                : Locale.getDefault();
            final int sqlType = cf.getValue().getSqlType();
            final String isDateTime = (sqlType == Types.TIMESTAMP) ? "true" : "false";
            final String isTime = (sqlType == Types.TIME) ? "true" : "false";
            this.setProperty("sqlType", Integer.toString(sqlType));
            this.setProperty("isDateTime", isDateTime);
            this.setProperty("isTime", isTime);
            final String format = tem.getPropertyByName("Format").toString();
            String submitFormat = p.getUserFormat();
            if (submitFormat == null || submitFormat.trim().length() == 0) {
                submitFormat = DatetimeFormatManager.getDefaultPattern(submitFormat, sqlType, loc);
            }
            this.setProperty("format", submitFormat);
            this.setProperty("submitFormat", submitFormat);
            final List<String> lrv = new ArrayList<>();
            final List<String> ldv = new ArrayList<>();
            final List<FieldValue> lf = p.getAvailableValues();
            final int iSize = (lf == null) ? 0 : lf.size();
            for (int j = 0; j < iSize; ++j) {
                lrv.add(lf.get(j).getRealValue());
                ldv.add(lf.get(j).getDispValue());
            }
            final String rv[] = p.hasMultipleValue() ? p.getMultiRealValue() : new String[] { p.getRealValue() };
            String visValue = "";
            String realVal = "";
            int index = -1;
            final HashMap mv = new HashMap();
            final List<SelectOptionBean> list = new ArrayList<>();
            for (int k = 0; k < lrv.size(); ++k) {
                final SelectOptionBean so = new SelectOptionBean();
                if (rv != null) {
                    final String temp = lrv.get(k);
                    index = ExportHelper.indexOf(rv, temp);
                    if (index != -1 && mv.get(temp) == null) {
                        mv.put(temp, ldv.get(k));
                        visValue = ldv.get(k);
                        realVal = lrv.get(k);
                    }
                }
                so.setValue(ExportHelper.transactValueStr(lrv.get(k)));
                so.setSelected((index == -1) ? "" : "selected");
                so.setContent(ExportHelper.transactStr(ldv.get(k)));
                list.add(so);
            }
            if (list.size() > 0) {
                this.viewLogic.getViewLogic("options").setIterations(list.size());
                this.viewLogic.putContextValue("optionList", list);
            }
            if (ParameterKit.isDateExp(realVal)) {
                visValue = ParameterKit.getDateStrByExp(realVal, submitFormat, loc);
                final JSON json = new JSON();
                final JSONObject jsonObj = (JSONObject) JSON.parse(realVal);
                this.setProperty("title", ExportHelper.transactValueStr((String) jsonObj.get("exp")));
            }
            this.setProperty("content", ExportHelper.transactValueStr(visValue));
            String selectedVisualValue = "";
            if (p != null && p.isAll()) {
                // marker value standing for "all values" selected
                selectedVisualValue = String.valueOf('\u0007');
            }
            else {
                final int m = rv.length;
                if (m > 1) {
                    for (int i = 0; i < m; ++i) {
                        if (rv[i] != null) {
                            selectedVisualValue = selectedVisualValue + rv[i];
                            if (i != m - 1) {
                                selectedVisualValue += "~";
                            }
                        }
                    }
                }
                else {
                    selectedVisualValue = rv[0];
                }
            }
            this.setProperty("value", ExportHelper.transactValueStr(selectedVisualValue));
            this.setProperty("cssClass", this.ctx.getCssName(cf));
            this.setProperty("style", ExportHelper.getStyle(cf, this.ctx));
            this.setProperty("dsid", this.ctx.getDSId(cf));
            this.setProperty("id", paraName);
            JetRptMode jetRptMode = null;
            if (!this.ctx.isRsd()) {
                jetRptMode = tem.getJetRptMode();
            }
            if (jetRptMode != null) {
                final RptRenderer rend = jetRptMode.getCurrentRender();
                final String[][] ary = this.ctx.buildActionList(rend, this.ctx.getDSId(cf));
                String actions = "";
                for (int l = 0; l < ary.length; ++l) {
                    actions += ExportHelper.wrapKeyValuePair(ary[l][0], ary[l][1], "=");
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
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@"
                                                + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        }
        finally {
            super.afterRender();
        }
    }
}
