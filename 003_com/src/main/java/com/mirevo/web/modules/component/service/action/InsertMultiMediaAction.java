/*
 * Inserts a multimedia component into the current report sheet from the request. The jrd_objdef
 * value becomes a MultiMediaDef. Its width and height are taken out of the attribute map and
 * converted from client pixels. The remaining attributes become design-time properties. A file
 * name that ResourceKit does not treat as a URL is first copied into the report's catalog folder.
 * The collected arguments then go to the Jet engine's doAction with code 122, and
 * extractActionResult turns the engine's answer into the result. Parse, copy and engine failures
 * are returned as error results rather than thrown.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.MultiMediaDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import jet.rptservice.api.exception.JRScheduleException;

public class InsertMultiMediaAction
      extends AbstractAction {
   @Override
   public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
      // args collects the named arguments for the engine call; marks is never filled here and is
      // passed empty.
      Hashtable args = new Hashtable();
      JMap params = parameter.getAllParameters();
      // Both stay 0 unless the definition carries width or height, and a value that is not above 0
      // is left out of args at the end.
      int actionComp = 0, actionConp2 = 0;
      Object objdef = params.get("jrd_objdef");
      // create design time properties.
      Hashtable properties = new Hashtable();
      Hashtable marks = new Hashtable();
      MultiMediaDef mmdef = null;
      int clientRes = Context.getClientResolution();
      AbStructuredEngine engine = getStructuredEngine();
      try {
         // jrd_objdef may arrive as parsed JSON, as JSON text, or as any other object, which is
         // cast to MultiMediaDef.
         if (objdef instanceof JSONObject) {
            mmdef = MultiMediaDef.parse((JSONObject) objdef);
         } else if (objdef instanceof String) {
        	 mmdef = MultiMediaDef.parse((String) objdef);
         } else {
        	 mmdef = (MultiMediaDef) objdef;
         }
         Map attrmap = mmdef.getAttributes();
         // Width and height are removed, not just read, so the copy loop below does not also put
         // them into properties. For example, a width of "320" is parsed to 320 and converted with
         // the client resolution into actionComp. A non-numeric value throws
         // NumberFormatException, which this catch does not handle.
         if (attrmap.get("width") != null) {
            int width = Integer.parseInt(((Property) attrmap.remove("width")).getStringValue());
            actionComp = Unit.convertPixelToUnit(width, clientRes);
         }
         if (attrmap.get("height") != null) {
            int height = Integer.parseInt(((Property) attrmap.remove("height")).getStringValue());
            actionConp2 = Unit.convertPixelToUnit(height, clientRes);
         }
         // Every attribute left in the map is copied as its string value into properties.
         Iterator attrs = attrmap.keySet().iterator();
         while (attrs.hasNext()) {
            String key = (String) attrs.next();
            properties.put(key, ((Property) attrmap.get(key)).getStringValue());
         }
      } catch (JSONException e) {
         // Only a JSONException from parsing lands here; it is wrapped with code 196610, logged
         // and returned.
         WRException e1 = new WRException(196610, e);
         Logger.logE(e1);
         return new ActionResultImpl(e1);
      }
      String fileName = mmdef.getFileName();
      // A non-URL file name is copied into the folder of the report's catalog resource before
      // insertion; a URL is passed through unchanged.
      if (!ResourceKit.isURL(fileName)) {
         ServiceContext ctx = getServiceContext();
         WebReport report = engine.getWebReport();
         String user = engine.getUserName();
         ResourceDef resdef = report.getReportInfo().getCatalogResourceDef();
         try {
            ResourceKit.copyResource2CatalogFolder(ctx, resdef, user, fileName);
         } catch (WRException e) {
            // A failed copy ends the action before anything is inserted.
            Logger.logE(e);
            return new ActionResultImpl(e);
         }
      }
      String compname = params.getProperty("jrd_comp");
      // Without a target component nothing is inserted and an empty result is returned, though the
      // file copy above may already have happened.
      if (compname == null) {
         return new ActionResultImpl();
      }
      args.put("comp_name", compname);
      args.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
      args.put("file_name", fileName);
      // position is forced to absolute in the properties, overriding any position attribute from
      // the definition, while the separate position argument below follows jrd_position.
      properties.put("position", "absolute");
      args.put("plug_in_page", mmdef.getPluginPage());
      args.put("properties", properties);
      args.put("marks", marks);
      // Missing coordinates default to "0"; a non-numeric value throws NumberFormatException out
      // of the method.
      String values_x = params.getProperty("jrd_x", "0");
      String values_y = params.getProperty("jrd_y", "0");
      args.put("position_x", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(values_x), clientRes)));
      args.put("position_y", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(values_y), clientRes)));
      args.put("position", params.getProperty("jrd_position", "absolute"));
      String offset = params.getProperty("jrd_offset");
      if (offset != null) {
         args.put("offset", offset);
      }
      // Line type defaults to "0" and increase-container to "false" when the request omits them.
      args.put("insert_as_new_line_type", params.getProperty("jrd_line_type", Integer.toString(0)));
      args.put("is_increase_container", params.getProperty("jrd_increase_container", "false"));
      if (actionComp > 0) {
         args.put("width", Integer.toString(actionComp));
      }
      if (actionConp2 > 0) {
         args.put("height", Integer.toString(actionConp2));
      }
      Object result = null;
      try {
         result = engine.getJetEngine().doAction(122, args);
         return super.extractActionResult(result, engine.getWebReport());
      } catch (JRScheduleException e) {
         // Unlike the parse error, the engine exception is wrapped with code 327682 and returned
         // without being logged.
         WRException e2 = new WRException(327682, e);
         return new ActionResultImpl(e2);
      }
   }
}
