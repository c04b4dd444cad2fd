/*
 * Turns a client sort request into an option code and a parameter table, and passes both with the
 * request to the inherited doAction0. The sort comes from the jrd_exp request parameter, parsed
 * into an Expression whose first child holds the direction as its operator and, one level down,
 * the field atom. The shape of the table depends on the type of the component named by jrd_comp.
 * Table groups and crosstab header fields get a field name and an ASCENDING, DESCENDING or
 * ORIGINAL sort type. Group panels get a mapping name and an is_asc flag, and any other component
 * gets a sort container built by ExpressionKit.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

import java.util.Hashtable;

import jet.report.JetRptCTHdDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.table.JetRptTableGroup;

public class SortAction extends AbstractAction {
  public static final String ASCENDING = "asc";
  public static final String DESCENDING = "dsc";

  @Override
  protected ActionResult _doAction(ActionParameter action) {
    AbStructuredEngine engine = this.getStructuredEngine();
    String compName = (String) action.getRequestParameter("jrd_comp");
    // If no object in the current report has the jrd_comp name, jro is null, none of the
    // instanceof tests match, and the request falls to the general sort branch at the end.
    JetRptObject jro = (JetRptObject) engine.getWebReport().getJetRptSet().getCurReport().nameToObject(compName);
    Hashtable standards = new Hashtable();
    standards.put("rpt_name", engine.getCurrentReportSheet());
    standards.put("comp_name", compName);
    int option = 0;
    Object expstr = action.getRequestParameter("jrd_exp");
    Expression exp = null;
    // A jrd_exp that is missing or does not parse ends the request with an error result before any
    // engine call is made.
    if(expstr != null) {
      try {
        exp = Expression.parse(expstr);
      } catch (JSONException e) {
        WRException exception = new WRException(196610, "jrd_exp : " + expstr);
        Logger.logE(exception);
        return new ActionResultImpl(exception);
      }
    }

    if(exp == null) {
      WRException warex = new WRException(524293, "jrd_exp");
      Logger.logE(warex);

      return new ActionResultImpl(warex);
    }

    if(jro instanceof JetRptTableGroup) {
      // Expects at least one child at each of the two levels: the direction sits on the first
      // child's operator and the field atom on that child's own first child.
      Expression foldarg = (Expression) exp.getExpressions().get(0);
      Atom atom = ((Expression) foldarg.getExpressions().get(0)).getAtom();

      if(atom == null) {
        WRException warex = new WRException(524293, "jrd_exp");
        Logger.logE(warex);

        return new ActionResultImpl(warex);
      }

      option = 65;

      standards.put("comp_name", compName);
      // In this branch field_name and sort_type are one-element String arrays, while comp_name
      // stays a plain String and is_bl_column_name a Boolean, unlike the crosstab branch below.
      standards.put("field_name", new String[]{atom.getInstName()});
      standards.put("is_bl_column_name", true);
      String tmpopt = null;
      // Direction matching ignores case, so "ASC" or "Dsc" still map. Any other operator, for
      // example "none", maps to ORIGINAL.
      if(foldarg.getOP().equalsIgnoreCase(ASCENDING)) {
        tmpopt = "ASCENDING";
      } else if(foldarg.getOP().equalsIgnoreCase(DESCENDING)) {
        tmpopt = "DESCENDING";
      } else {
        tmpopt = "ORIGINAL";
      }

      standards.put("sort_type", new String[]{tmpopt});
    } else if(jro instanceof JetRptGroupPanel) {
      option = 83;

      // With no child expressions the table carries only rpt_name, comp_name and OP, with no
      // mapping_name or is_asc.
      if(exp.getExpressions().size() > 0) {
        Expression sfexp = (Expression) exp.getExpressions().get(0);
        String mname = ((Expression) sfexp.getExpressions().get(0)).getAtom().getInstName();

        standards.put("mapping_name", mname);
        // This comparison uses equals, which is case-sensitive: "asc" gives "true" but "ASC" gives
        // "false".
        standards.put("is_asc", sfexp.getOP().equals(ASCENDING) ? "true" : "false");
      }
    } else if(jro instanceof JetRptCTHdDBField) {
      Expression foldarg = (Expression) exp.getExpressions().get(0);
      Atom atom = ((Expression) foldarg.getExpressions().get(0)).getAtom();

      if(atom == null) {
        WRException warex = new WRException(524293, "jrd_exp");
        Logger.logE(warex);

        return new ActionResultImpl(warex);
      }

      option = 67;

      // Here comp_name replaces the earlier String with a one-element array, and is_bl_column_name
      // is the string "true" wrapped in an array.
      standards.put("comp_name", new String[]{compName});
      standards.put("field_name", new String[]{atom.getInstName()});
      standards.put("is_bl_column_name", new String[]{"true"});
      String tmpopt = null;
      if(foldarg.getOP().equalsIgnoreCase(ASCENDING)) {
        tmpopt = "ASCENDING";
      } else if(foldarg.getOP().equalsIgnoreCase(DESCENDING)) {
        tmpopt = "DESCENDING";
      } else {
        tmpopt = "ORIGINAL";
      }

      standards.put("sort_type", new String[]{tmpopt});
    } else {
      option = 82;
      // More than one top-level child selects the level-sort conversion. Exactly one child, or
      // none, selects the field-sort conversion.
      boolean multibygroup = exp.getExpressions().size() > 1;

      if(multibygroup) {
        //level sort
        standards.put("sort_container", ExpressionKit.Expression2Sort(exp));
      } else {
        //field sort
        standards.put("sort_container", ExpressionKit.Expression2SortInfo(exp));
      }
    }
    // Every branch that reaches this line has set option. doAction0 in the parent class receives
    // the request together with this table.
    standards.put("OP", option);

    return super.doAction0(action, standards);
  }
}
