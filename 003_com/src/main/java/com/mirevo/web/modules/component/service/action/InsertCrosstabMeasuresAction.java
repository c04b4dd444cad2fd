/*
 * Adds measures to an existing crosstab named by jrd_comp. It parses a ColumnsDef and passes its
 * columns as measure names, together with the position index, x and y depth, optional functions
 * and display names. It then runs engine action 24. Parse errors are logged and returned with the
 * raw jrd_objdef text. Scheduling errors become an error result with code 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.List;

import jet.rptservice.api.exception.JRScheduleException;

public class InsertCrosstabMeasuresAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(final ActionParameter ap) throws WRException {
        final JMap p = ap.getAllParameters();

        // Accepts a JSONObject, a JSON string or a ready ColumnsDef.
        final Object jsonObj = p.get("jrd_objdef");
        final ColumnsDef colDef;
        ActionResultImpl result;

        try {
            if (jsonObj instanceof JSONObject) {
                colDef = ColumnsDef.parse((JSONObject) jsonObj);
            } else if (jsonObj instanceof String) {
                colDef = ColumnsDef.parse((String) jsonObj);
            } else {
                colDef = (ColumnsDef) jsonObj;
            }

            final AbStructuredEngine engine = getStructuredEngine();

            final Hashtable params = new Hashtable();
            params.put("dimension_names", colDef.getColumnsArray());
            params.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
            params.put("comp_name", p.getProperty("jrd_comp"));

            params.put("measure_name", colDef.getColumnsArray());
            params.put("position_index", colDef.getPosIndex());
            // column_index takes the definition's x depth and row_index its y depth.
            params.put("column_index", colDef.getxDepth());
            params.put("row_index", colDef.getyDepth());

            List<String> functions = colDef.getFunctions();

            // Function and use-type entries are sent only when the function list is non-empty;
            // display names below follow the same rule.
            if (functions != null && functions.size() > 0) {
                params.put("function", colDef.getFunctionsArray());

                //----------------------------------------------
                // Function use type: 0=FUNCTION; 1=FIELD
                //----------------------------------------------
                int[] useTypes = new int[functions.size()];
                int size = functions.size();

                // Each slot lines up by index with the function array. A non-blank name counts as
                // a function, while null, empty or whitespace-only counts as a field. Example:
                // functions ["Sum", "", null] give use types [0, 1, 1].
                for (int i = 0; i < size; i++) {
                    String func = functions.get(i);

                    if (func != null && func.trim().length() != 0) {
                        useTypes[i] = 0;
                    } else {//字段
                        useTypes[i] = 1;
                    }
                }

                params.put("use_type", useTypes);
            }

            List<String> displayNames = colDef.getDisplayNames();

            if (displayNames != null && displayNames.size() > 0) {
                params.put("display_name", colDef.getDisplayNamesArray());
            }

            params.put("datasource_info", getEngineDataSourceInfo(colDef));

            // Both are fixed values, not read from the request.
            params.put("modify_pre_expression", "false");
            params.put("is_increase_container", "false");

            final Object ret = engine.getJetEngine().doAction(24, params);
            result = super.extractActionResult(ret, engine.getWebReport());

        } catch (final JSONException e) {
            final WRException _e = new WRException(196610, p.getProperty("jrd_objdef"));
            Logger.logE(_e);
            return new ActionResultImpl(_e);

        } catch (JRScheduleException e) {
            final WRException _e = new WRException(327682, e);
            result = new ActionResultImpl(_e);
        }

        return result;
    }
}
