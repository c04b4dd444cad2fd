/*
 * Inserts a navigator control under the component named by jrd_comp in the current report sheet.
 * Position, line type and increase-container values from the request, with defaults, go into an
 * argument table. The x and y pixels are converted with the client resolution, and the table is
 * passed to the Jet engine's doAction with code 131. An engine exception comes back as an error
 * result with code 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.JMap;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class InsertNavigatorControlAction
      extends AbstractAction {
   @Override
   public ActionResultImpl _doAction(ActionParameter param) throws WRException {
      Hashtable args = new Hashtable();
      JMap params = param.getAllParameters();
      AbStructuredEngine engine = getStructuredEngine();
      args.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
      args.put("parent_container", params.getProperty("jrd_comp"));
      // The button order is the same fixed array on every call; the request cannot change it.
      args.put("navigation_button_order", new int[]{3, 5, 2});
      args.put("insert_as_new_line_type", params.getProperty("jrd_line_type", Integer.toString(0)));
      String position = params.getProperty("jrd_position", "absolute");
      Hashtable properties = new Hashtable();
      properties.put("position", position);
      // Missing coordinates default to 0; a non-numeric value throws NumberFormatException out of
      // the method.
      int values_x = Integer.parseInt(params.getProperty("jrd_x", "0"));
      int values_y = Integer.parseInt(params.getProperty("jrd_y", "0"));
      int clientRes = Context.getClientResolution();
      args.put("x", String.valueOf(Unit.convertPixelToUnit(values_x, clientRes)));
      args.put("y", String.valueOf(Unit.convertPixelToUnit(values_y, clientRes)));
      args.put("properties", properties);
      args.put("is_increase_container", params.getProperty("jrd_increase_container", "false"));
      Object result = null;
      try {
         result = engine.getJetEngine().doAction(131, args);
         return super.extractActionResult(result, engine.getWebReport());
      } catch (JRScheduleException e) {
         WRException e1 = new WRException(327682, e);
         return new ActionResultImpl(e1);
      }
   }
}
