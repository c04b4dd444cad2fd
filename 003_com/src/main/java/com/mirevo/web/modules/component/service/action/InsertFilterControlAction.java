/*
 * Inserts a filter control. It parses a FilterControlDef from jrd_objdef and converts it through
 * TemplateKit into a FilterControlInfo, setting the title and position as property values. It runs
 * engine action 130 with that info, the click position converted to report units, the sheet, the
 * parent container, the control type and the line-insert settings. A JSON error is logged and
 * returned before anything else is built. A scheduling error becomes an error result with code
 * 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.JPropValueInfoImpl;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertFilterControlAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(final ActionParameter ap) throws WRException {
        // 上下文
        final Hashtable params = new Hashtable();
        final JMap p = ap.getAllParameters();
        final AbStructuredEngine engine = getStructuredEngine();

        // JSON ==> Info
        FilterControlInfo info = null;
        // Accepts a JSONObject, a JSON string or a ready FilterControlDef.
        final Object jsonObj = p.get("jrd_objdef");
        final FilterControlDef fc;
        try {
            if (jsonObj instanceof JSONObject) {
                fc = FilterControlDef.parse((JSONObject) jsonObj);
            } else if (jsonObj instanceof String) {
                fc = FilterControlDef.parse((String) jsonObj);
            } else {
                fc = (FilterControlDef) jsonObj;
            }

            info = TemplateKit.convertFilterControlDef(fc);
            // The title text is passed as both arguments when the property value is created.
            info.setPropertyValue("TitleText", JPropValueInfoImpl.createNormalValueInfo(fc.getFcTitle(),
                    fc.getFcTitle()));
            final String position = p.getProperty("jrd_position", "absolute");
            info.setPropertyValue("position",
                    JPropValueInfoImpl.createNormalValueInfo(position, position));

        } catch (final JSONException e) {
            final WRException _e = new WRException(196610, e);
            Logger.logE(_e);
            return new ActionResultImpl(_e);
        }

        // 页面坐标
        final int x = Integer.parseInt(p.getProperty("jrd_x", "0"));
        final int y = Integer.parseInt(p.getProperty("jrd_y", "0"));
        final int resolution = Context.getClientResolution();

        // 参数传递
        params.put("object_info", info);
        params.put("x", String.valueOf(Unit.convertPixelToUnit(x, resolution)));
        params.put("y", String.valueOf(Unit.convertPixelToUnit(y, resolution)));
        params.put("rpt_name", engine.getWebReport().getCurrentReportSheet());

        // 父容器
        final String parentContainer = p.getProperty("jrd_comp");

        // Hashtable rejects null values, so parent_container is set only when jrd_comp is present.
        if (parentContainer != null) {
            params.put("parent_container", parentContainer);
        }

        // 确定过滤器类型
        final String controlType = String.valueOf(fc.getType());
        params.put("filter_control_type", controlType);

        //------------------------
        // 确定插入方式:内外层
        //------------------------
        String lineType = p.getProperty("jrd_line_type", Integer.toString(0));
        // The line type defaults to "0" and the container flag to "false"; both go to the engine
        // as strings.
        params.put("insert_as_new_line_type", lineType);
        params.put("is_increase_container", p.getProperty("jrd_increase_container", "false"));

        ActionResultImpl result;

        try {
            final Object ret = engine.getJetEngine().doAction(130, params);
            result = super.extractActionResult(ret, engine.getWebReport());
        } catch (JRScheduleException e) {
            final WRException _e = new WRException(327682, e);
            result = new ActionResultImpl(_e);
        }

        return result;
    }
}
