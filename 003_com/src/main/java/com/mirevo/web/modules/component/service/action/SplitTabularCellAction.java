/*
 * Splits a tabular cell into equal parts and runs engine action 54. The cell definition is parsed
 * from jrd_objdef, and equal horizontal and vertical percentages are derived from its column and
 * row spans. A JSON parse failure or an engine scheduling failure comes back as an error result
 * instead of an exception.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.TabularCellDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class SplitTabularCellAction extends AbstractAction {
    public SplitTabularCellAction() {
    }

    @Override
    public ActionResultImpl _doAction(ActionParameter actionParam) {
        JMap params = actionParam.getAllParameters();
        AbStructuredEngine se = this.getStructuredEngine();
        TabularCellDef cellDef;
        try {
            cellDef = TabularCellDef.parse(params.getProperty("jrd_objdef"));
        } catch (JSONException e) {
            // The raw jrd_objdef text goes into the error so the unparsable input is logged.
            WRException wrex = new WRException(196610, params.getProperty("jrd_objdef"));
            Logger.logE(wrex);
            return new ActionResultImpl(wrex);
        }

        Hashtable standards = new Hashtable();
        standards.put("rpt_name", se.getWebReport().getCurrentReportSheet());
        standards.put("comp_name", params.getProperty("jrd_comp"));
        standards.put("cell_id", cellDef.getInstanceName());
        standards.put("split_tabular_cell_by_percentage", "true");
        // A column span of N gives N shares of 1/N each; a span of 4 gives 0.25 four times. A span
        // of 0 adds no x_percentage entry at all.
        int num = cellDef.getColSpan();
        if(num != 0) {
            double[] percentages = new double[num];
            double unit = 1.0D / (double)num;

            for(int ret = 0; ret < num; ++ret) {
                percentages[ret] = unit;
            }

            standards.put("x_percentage", percentages);
        }

        // The same rule applies to rows: a row span of 3 gives three shares of about 0.333, and a
        // span of 0 leaves y_percentage out.
        num = cellDef.getRowSpan();
        if(num != 0) {
            double[] percentages = new double[num];
            double unit = 1.0D / (double)num;

            for(int ret = 0; ret < num; ++ret) {
                percentages[ret] = unit;
            }

            standards.put("y_percentage", percentages);
        }

        standards.put("auto_set_page", "true");
        standards.put("resize_tabular", "true");
      WRException exception = null;
        ActionResultImpl ret1 = null;

      try {
        // extractActionResult in the parent class converts the engine's return value into the
        // result for the current web report.
        ret1 = super.extractActionResult(se.getJetEngine().doAction(54, standards), se.getWebReport());
      } catch (JRScheduleException e) {
        exception = new WRException(327682, e);
        ret1 = new ActionResultImpl(exception);
      }
      return ret1;
    }
}
