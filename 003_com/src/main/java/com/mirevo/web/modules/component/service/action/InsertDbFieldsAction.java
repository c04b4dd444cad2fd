/*
 * Inserts database fields into a report component. It parses a ColumnsDef from jrd_objdef and
 * sends its column names as both dimension and field names. It adds the raw screen position,
 * optional offset and title, the container growth flag, a position property and the data source
 * info, then runs engine action 73. JSON errors are logged and returned with the raw jrd_objdef
 * text. Scheduling errors become an error result with code 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class InsertDbFieldsAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(final ActionParameter ap) throws WRException {

        final JMap p = ap.getAllParameters();

        // Accepts a JSONObject, a JSON string or a ready ColumnsDef.
        final Object jsonObj = p.get("jrd_objdef");
        final ColumnsDef colDef;
        final ActionResultImpl result;

        try {
            if (jsonObj instanceof JSONObject) {
                colDef = ColumnsDef.parse((JSONObject) jsonObj);
            } else if (jsonObj instanceof String) {
                colDef = ColumnsDef.parse((String) jsonObj);
            } else {
                colDef = (ColumnsDef) jsonObj;
            }

            final Hashtable params = new Hashtable();
            params.put("dimension_names", colDef.getColumnsArray());

            final AbStructuredEngine engine = getStructuredEngine();
            final WebReport webReport = engine.getWebReport();

            params.put("rpt_name", webReport.getCurrentReportSheet());
            params.put("comp_name", p.getProperty("jrd_comp"));

            //------------------------------
            // Note: 插件屏幕坐标点X,Y
            //------------------------------
            final String posX = p.getProperty("jrd_x");
            final String posY = p.getProperty("jrd_y");

            // The coordinates are passed as the request's pixel strings, without the unit
            // conversion that the filter control insert applies.
            params.put("position_x", posX);
            params.put("position_y", posY);

            //--------------------
            // 字段数据偏移值
            //--------------------
            String offset = colDef.getOffset();

            // Offset and title are added only when non-empty, which also keeps null values out of
            // the Hashtable.
            if (offset != null && offset.length() > 0) {
                params.put("offset", offset);
            }

            //--------------
            // 組件标题
            //--------------
            final String title = colDef.getTitle();

            if (title != null && title.length() > 0) {
                params.put("comp_title", title);
            }

            //
            // Whether the parent container grows to fit the inserted fields
            //
            params.put("is_increase_container", p.getProperty("jrd_increase_container", "false"));

            //---------------------
            // Insertion position, absolute by default
            //---------------------
            Hashtable props = new Hashtable();
            // Position goes in a nested properties table and is absolute when jrd_position is
            // absent, as in the chart insert.
            final String position = p.getProperty("jrd_position", "absolute");
            props.put("position", position);

            params.put("properties", props);

            params.put("field_names", colDef.getColumnsArray());

            params.put("datasource_info", getEngineDataSourceInfo(colDef));
            params.put("modify_pre_expression", "false");

            // The result is extracted against the current web report; a JRScheduleException skips
            // this and returns the error result directly.
            final Object ret = engine.getJetEngine().doAction(73, params);
            result = super.extractActionResult(ret, engine.getWebReport());

        } catch (final JSONException e) {
            final WRException _e = new WRException(196610, p.getProperty("jrd_objdef"));
            Logger.logE(_e);
            return new ActionResultImpl(_e);

        } catch (JRScheduleException e) {
            final WRException _e = new WRException(327682, e);
            return new ActionResultImpl(_e);
        }

        return result;
    }


}
