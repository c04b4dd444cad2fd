/*
 * Inserts a system field into the current report sheet at the request's converted pixel point. The
 * field is a DisplayFieldInfo whose system type comes from jrd_comp_type. applyDateTimeFormat may
 * then add a format taken from the report owner's common preferences. The field goes to the Jet
 * engine's doAction with code 104, and an engine exception comes back as an error result with code
 * 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.util.JMap;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertSpecialFieldAction
      extends AbstractAction {
   @Override
   public ActionResultImpl _doAction(ActionParameter param) throws WRException {
      Hashtable args = new Hashtable();
      JMap params = param.getAllParameters();
      args.put("comp_name", params.getProperty("jrd_comp"));
      AbStructuredEngine engine = getStructuredEngine();
      args.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
      // Unlike the other insert actions there are no defaults here: a missing jrd_x or jrd_y makes
      // Integer.parseInt throw NumberFormatException.
      String values_x = params.getProperty("jrd_x");
      String values_y = params.getProperty("jrd_y");
      int clientRes = Context.getClientResolution();
      // The values 6000 and 1037 are fixed; only the last two arguments come from the request
      // coordinates.
      DisplayFieldInfo field = new DisplayFieldInfo(null, null, null, new Integer(0),
            6000, 1037,
            Unit.convertPixelToUnit(Integer.parseInt(values_x), clientRes),
            Unit.convertPixelToUnit(Integer.parseInt(values_y), clientRes));
      // jrd_comp_type is required too; it sets the system field type and picks the format in
      // applyDateTimeFormat.
      int fieldType = Integer.parseInt(params.getProperty("jrd_comp_type"));
      field.setSystemFieldType(fieldType);
      field.setFieldType(37);
      applyDateTimeFormat(field, fieldType);
      args.put("field_ifno", new DisplayFieldInfo[]{field});
      // Setting position after the array is already in args still takes effect, because the array
      // holds the same field object.
      field.setProperty("position", params.getProperty("jrd_position", "absolute"));
      String offset = params.getProperty("jrd_offset");
      if (offset != null) {
         args.put("offset", offset);
      }
      args.put("insert_as_new_line_type", params.getProperty("jrd_line_type", Integer.toString(0)));
      Object result = null;
      try {
         result = engine.getJetEngine().doAction(104, args);
         return super.extractActionResult(result, engine.getWebReport());
      } catch (JRScheduleException e) {
         WRException e1 = new WRException(327682, e);
         return new ActionResultImpl(e1);
      }
   }

   /**
    * Sets a Format property only when the owner's common isFormat preference parses as true,
    * ignoring case. Types 2, 4 and 6 take dateFormat, types 3, 5 and 7 take timeFormat, and any
    * other type returns unchanged. A missing format entry also leaves the field alone. For
    * example, type 5 with isFormat "true" and a timeFormat entry gets that pattern as its Format.
    */
   private void applyDateTimeFormat(DisplayFieldInfo field, int type) {
      KVMapDef pref = PreferenceKit.getUserPreference(getStructuredEngine().getReportInfo().getOwner(),
            "common", null);
      Object isFormat = pref.get("isFormat");
      if (isFormat != null && Boolean.parseBoolean((String) isFormat)) {
         String format = null;
         switch (type) {
            case 2:
            case 4:
            case 6:
               format = (String) pref.get("dateFormat");
               break;
            case 3:
            case 5:
            case 7:
               format = (String) pref.get("timeFormat");
               break;
            default:
               return;
         }
         if (format != null) {
            field.setProperty("Format", format);
         }
      }
   }
}
