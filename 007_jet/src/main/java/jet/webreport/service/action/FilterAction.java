/*
 * Applies a filter to a report sheet: besides the usual op 25 dispatch fields, it builds a nested
 * engine parameter table from the request's component name, sub-report key and filter expression
 * and passes it under "jrd.param.engparams". The expression, given either as text or as an
 * Expression object, is converted by ExpressionKit with column data the env holds per component.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import jet.dataengine.api.expression.IExpression;
import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.beans.Expression;
import jet.webreport.service.ActionResultImpl;
import jet.webreport.service.ExpressionKit;

public class FilterAction extends AbstractAction
{
	public ActionResult doAction(ActionParameter param)
	{
		super.log(param);
		ActionResultImpl result = new ActionResultImpl(0);
		
		Properties prop = param.getAllParameters();
		Hashtable ht = new Hashtable(prop);
		DHTMLService service = (DHTMLService) env.getObject("DHTMLService");

		ht.put("op", String.valueOf(25));
		ht.put("sessionid", channel_id);
		ht.put("rptsetid", rptset_id);
		ht.put("rptname", sheet_id);
		
		// rpt_set_id and rpt_name are always set; comp_name and engine_keyword only when the
		// request has them.
		Hashtable params = new Hashtable();
		String compName = prop.getProperty("jrd.param.component");
		params.put("rpt_set_id", rptset_id);
		params.put("rpt_name", sheet_id);
		if(compName != null)
		{
			params.put("comp_name", compName);
		}
		String subRptKey = prop.getProperty("jrd.param.subrptkey");
		if(subRptKey != null)
		{
			params.put("engine_keyword", subRptKey);
		}
		// Read with get rather than getProperty because the value may be an Expression object, not
		// only a String; an absent key leaves expr null.
		Object exprOrString = prop.get("jrd.param.expression");
		Expression expr = null;
		IExpression expression = null;
		if (exprOrString instanceof String)
		{
			// Blank text such as "  " yields no expression, so no filter_expression is sent.
			if (((String) exprOrString).trim().length() > 0)
			{
				expr = Expression.parseExpression((String) exprOrString);
			}
		}
		else
		{
			expr = (Expression) exprOrString;
		}
		if (expr != null)
		{
			// The env key is the prefix plus the component name, so component "c1" gives
			// "filter_compcolumnsc1", and no component gives a key ending in "null".
			Map compColTbl = (Map) this.env.getObject("filter_compcolumns" + compName);
			expression = ExpressionKit.transExpression(expr, compColTbl);
		}
		if (expression != null)
		{
			params.put("filter_expression", expression);
		}

		ht.put("jrd.param.engparams", params);
		
		try
		{
			service.dispatch(ht);
		}
		catch (Exception e)
		{
			if (JDLog.isError(2))
			{
				JDLog.error(2, e);
			}
			result.setErrorCode(-1);
			result.setErrorMessage(e.getMessage());
			return result;
		}

		result.setChannelID(channel_id);
		result.setErrorCode(0);
		return result;
	}
}
