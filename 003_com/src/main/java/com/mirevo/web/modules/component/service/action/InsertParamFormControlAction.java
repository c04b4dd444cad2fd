/*
 * Inserts a parameter form control and, for forms marked isOther, registers a parameter engine for
 * it. The jrd_objdef definition is parsed into a ParamFormControlDef, and createParamFormInfo
 * turns its parameter list into a ParamFormInfo. That info, along with position and layout
 * arguments, goes to the Jet engine's doAction with code 128. When the insert succeeds and the
 * definition is isOther, TemplateKit builds a ParameterFormEngineImpl over the other reports.
 * findParamFormName then locates the new form's name in the result so putParamFormENV can store
 * that engine under it. Parse and engine failures are returned as error results, while a form name
 * that cannot be found is thrown.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParamFormControlDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.ParameterFormEngineImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertParamFormControlAction
      extends AbstractAction {
   @Override
   public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
      Hashtable args = new Hashtable();
      JMap params = parameter.getAllParameters();
      Object objdef = params.get("jrd_objdef");
      ParamFormControlDef paramdef = null;
      AbStructuredEngine engine = getStructuredEngine();
      try {
         if (objdef instanceof JSONObject) {
            paramdef = ParamFormControlDef.parse((JSONObject) objdef);
         } else {
            paramdef = ParamFormControlDef.parse((String) objdef);
         }
         // The same ParamFormInfo instance sits in args, so setting position on it further down
         // still reaches the engine call.
         ParamFormInfo paramFormInfo = createParamFormInfo(paramdef);
         args.put("object_info", paramFormInfo);
         args.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
         args.put("parent_container", params.getProperty("jrd_comp"));
         String offset = params.getProperty("jrd_offset");
         if (offset != null) {
            args.put("offset", offset);
         }
         args.put("insert_as_new_line_type", params.getProperty("jrd_line_type", Integer.toString(0)));
         String position = params.getProperty("jrd_position", "absolute");
         paramFormInfo.setProperty("position", position);
         int values_x = Integer.parseInt(params.getProperty("jrd_x", "0"));
         int values_y = Integer.parseInt(params.getProperty("jrd_y", "0"));
         int clientRes = Context.getClientResolution();
         args.put("x", String.valueOf(Unit.convertPixelToUnit(values_x, clientRes)));
         args.put("y", String.valueOf(Unit.convertPixelToUnit(values_y, clientRes)));
         args.put("is_increase_container", params.getProperty("jrd_increase_container", "false"));
         Object result = null;
         result = engine.getJetEngine().doAction(128, args);
         ActionResultImpl ird = super.extractActionResult(result, engine.getWebReport());
         // Registration waits for a successful result, because findParamFormName reads the
         // inserted components from it.
         if (ird.isOK() && paramdef.isOther()) {
            List reportlist = paramdef.getOtherReports();
            ParameterFormEngineImpl other_engine =
                  TemplateKit.createParameterEngine((String[]) reportlist.toArray(new String[0]),
                        engine.getWebReport(), engine, engine.getDataService());
            // If no param form is found, findParamFormName throws WRException, which this method
            // does not catch, even though the insert has already run.
            engine.putParamFormENV(findParamFormName(ird), other_engine);
         }
         return ird;
      } catch (JSONException e) {
         WRException e2 = new WRException(196610, (String) objdef);
         Logger.logE(e2);
         return new ActionResultImpl(e2);
      } catch (JRScheduleException e) {
         WRException e1 = new WRException(327682, e);
         return new ActionResultImpl(e1);
      }
   }

   /**
    * Builds the ParamFormInfo from the definition's ParamControlDef list, in list order. For each
    * parameter both branches work out a prompt and map the parameter name to that prompt and to
    * its data source, while paramOrderList keeps the order. For isOther definitions, parameters
    * are also grouped by the file name of their report set resource and passed together with the
    * list of other reports. A submit button is added only on request.
    */
   private ParamFormInfo createParamFormInfo(ParamFormControlDef paramdef) {
      List paramList = paramdef.getParams();
      ParamFormInfo paramFormInfo = null;
      if (paramdef.isOther()) {
         List otherRptList = paramdef.getOtherReports();
         Map paraMap = new HashMap();
         Map promptMap = new HashMap();
         Map datasourceMap = new HashMap();
         List paramOrderList = new ArrayList();
         // A null parameter list counts as empty, giving empty maps and an empty order list.
         int size = paramList == null ? 0 : paramList.size();
         for (int i = 0; i < size; i++) {
            ParamControlDef paramControlDef = (ParamControlDef) paramList.get(i);
            // Parameters are grouped per report file name; for example, p1 and p2 from the same
            // resource give one entry mapping that name to [p1, p2].
            String rptName = FileUtil.getFileName(paramControlDef.getRptSetResourceName());
            List paraList = (List) paraMap.get(rptName);
            if (paraList == null) {
               paraList = new ArrayList();
               paraMap.put(rptName, paraList);
            }
            ParameterInfo parameterInfo = paramControlDef.getParameterInfo();
            String name = parameterInfo.getName();
            paraList.add(name);
            String promptText = parameterInfo.getPromptText();
            // A null or blank prompt falls back to the bound column name for an anonymous
            // parameter, otherwise to the parameter name.
            if (promptText == null || promptText.trim().length() == 0) {
               if (parameterInfo.isAnonymous()) {
                  promptText = parameterInfo.getBindColName();
               } else {
                  promptText = parameterInfo.getName();
               }
            }
            // Both maps are keyed by parameter name, so a repeated name overwrites the earlier
            // prompt and data source but is listed twice in paramOrderList.
            promptMap.put(name, promptText);
            datasourceMap.put(name, parameterInfo.getDataSource());
            paramOrderList.add(name);
         }
         paramFormInfo = new ParamFormInfo(otherRptList, paraMap, datasourceMap, promptMap, paramOrderList);
      } else {
         Map promptMap = new HashMap();
         Map datasourceMap = new HashMap();
         List paramOrderList = new ArrayList();
         int size = paramList == null ? 0 : paramList.size();
         for (int i = 0; i < size; i++) {
            ParamControlDef paramControlDef = (ParamControlDef) paramList.get(i);
            ParameterInfo parameterInfo = paramControlDef.getParameterInfo();
            String name = parameterInfo.getName();
            String promptText = parameterInfo.getPromptText();
            if (promptText == null || promptText.trim().length() == 0) {
               if (parameterInfo.isAnonymous()) {
                  promptText = parameterInfo.getBindColName();
               } else {
                  promptText = parameterInfo.getName();
               }
            }
            promptMap.put(name, promptText);
            datasourceMap.put(name, parameterInfo.getDataSource());
            paramOrderList.add(name);
         }
         paramFormInfo = new ParamFormInfo(datasourceMap, promptMap, paramOrderList);
      }
      // The submit button is a bare type 9 field with no name, text or position of its own.
      if (paramdef.isIncludeSubmit()) {
         DisplayFieldInfo submitField = new DisplayFieldInfo(null, null, null, null);
         submitField.setFieldType(9);
         paramFormInfo.setSubmitButton(submitField);
      }
      return paramFormInfo;
   }

   /**
    * Walks the component results that extractActionResult stored under E.getRptsetID() and returns
    * the first one whose report object is a JetRptParamForm. For a paragraph, its replace-element
    * children are searched, and the embedded param form's instance name is returned instead of the
    * paragraph's name. If no match is found, it throws WRException with code 327682.
    */
   private String findParamFormName(ActionResultImpl ird) throws WRException {
      ResultObjectImpl ro = (ResultObjectImpl) ird.getResultObject();
      ResultSet rs = (ResultSet) ro.get(E.getRptsetID());
      Collection results = rs.getResults();
      for (Iterator iter = results.iterator(); iter.hasNext(); ) {
         ComponentActionResult car = (ComponentActionResult) iter.next();
         String compname = car.getName();
         JetObject jobj =
               getStructuredEngine().getWebReport().getJetRptSet().nameToObject(compname);
         if (jobj instanceof JetRptParamForm) {
            return car.getName();
         } else if ((Object) jobj instanceof JetRptParagraph) {
            List children = ((JetRptParagraph) (Object) jobj).getChildren();
            for (Iterator i = children.iterator(); i.hasNext(); ) {
               Object child = i.next();
               // Only replace-element children are inspected, and the first embedded param form
               // wins.
               if (child instanceof JetRptParaReplaceElement) {
                  JetRptObject rptObj = ((JetRptParaReplaceElement) child).getObject();
                  if (rptObj instanceof JetRptParamForm) {
                     return rptObj.getInstName();
                  }
               }
            }
         }
      }
      throw new WRException(327682, "Not Found parameter form control [ " + ird + " ].");
   }
}
