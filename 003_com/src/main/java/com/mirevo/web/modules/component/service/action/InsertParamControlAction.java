/*
 * Inserts a parameter control into the current report sheet. The jrd_objdef definition is parsed
 * into a ParamControlDef, and its ParameterInfo yields two DisplayFieldInfo objects. One is a
 * field of type 344 for the parameter. The other is a field of type 9 that holds the prompt text
 * and is attached as the first one's title. Both are placed from the request's pixel coordinates,
 * and the parameter field goes to the Jet engine's doAction with code 129. JSON and engine
 * failures are returned as error results.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertParamControlAction
      extends AbstractAction {
   @Override
   public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
      Hashtable params = new Hashtable();
      JMap map = parameter.getAllParameters();
      Object objdef = map.get("jrd_objdef");
      ParamControlDef paramdef = null;
      AbStructuredEngine engine = getStructuredEngine();
      try {
         // Any value other than a JSONObject is cast to String and parsed as JSON text.
         if (objdef instanceof JSONObject) {
            paramdef = ParamControlDef.parse((JSONObject) objdef);
         } else {
            paramdef = ParamControlDef.parse((String) objdef);
         }
         ParameterInfo paraInfo = paramdef.getParameterInfo();
         DisplayFieldInfo fieldInfo = new DisplayFieldInfo(null, paraInfo.getName(), null, null);
         fieldInfo.setFieldType(344);
         fieldInfo.setDataSourceName(paraInfo.getDataSource());
         fieldInfo.setProperty("Display", "inline");
         String position = map.getProperty("jrd_position", "absolute");
         fieldInfo.setProperty("position", position);
         int values_x = Integer.parseInt(map.getProperty("jrd_x", "0"));
         int values_y = Integer.parseInt(map.getProperty("jrd_y", "0"));
         int clientRes = Context.getClientResolution();
         // The parameter field sits 6000 units right of its title, which takes the converted point
         // itself. For example, a jrd_x converting to 1000 puts the title at 1000 and the field at
         // 7000. The field's width 8986 and height 1152 are fixed.
         fieldInfo.setX(Unit.convertPixelToUnit(values_x, clientRes) + 6000);
         fieldInfo.setY(Unit.convertPixelToUnit(values_y, clientRes));
         fieldInfo.setWidth(8986);
         fieldInfo.setHeight(1152);
         String promptText = paraInfo.getPromptText();
         // A null, empty or whitespace-only prompt falls back to the bound column name for an
         // anonymous parameter, otherwise to the parameter name.
         if (promptText == null || promptText.trim().length() == 0) {
            if (paraInfo.isAnonymous()) {
               promptText = paraInfo.getBindColName();
            } else {
               promptText = paraInfo.getName();
            }
         }
         DisplayFieldInfo tmp = new DisplayFieldInfo(null, promptText, promptText, null);
         tmp.setFieldType(9);
         tmp.setProperty("Display", "inline");
         tmp.setProperty("position", position);
         tmp.setX(Unit.convertPixelToUnit(values_x, clientRes));
         tmp.setY(Unit.convertPixelToUnit(values_y, clientRes));
         fieldInfo.setTitle(tmp);
         // The field goes in as a one-element array under field_ifno, the same key
         // InsertSpecialFieldAction uses.
         params.put("field_ifno", new DisplayFieldInfo[]{fieldInfo});
         // dhtml_view is set only when the parameter names a data source, the same value already
         // given to the field above.
         if (paraInfo.getDataSource() != null) {
            params.put("dhtml_view", paraInfo.getDataSource());
         }
         params.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
         params.put("comp_name", map.getProperty("jrd_comp"));
         params.put("is_increase_container", map.getProperty("jrd_increase_container", "false"));
         String offset = map.getProperty("jrd_offset");
         if (offset != null) {
            params.put("offset", offset);
         }
         params.put("insert_as_new_line_type", map.getProperty("jrd_line_type", Integer.toString(0)));
         Object result = null;
         result = engine.getJetEngine().doAction(129, params);
         return super.extractActionResult(result, engine.getWebReport());
      } catch (JRScheduleException e) {
         WRException e1 = new WRException(327682, e);
         return new ActionResultImpl(e1);
      } catch (JSONException e) {
         // The logged and returned error carries the raw definition text rather than the parse
         // exception.
         WRException e2 = new WRException(196610, (String) objdef);
         Logger.logE(e2);
         return new ActionResultImpl(e2);
      }
   }
}
