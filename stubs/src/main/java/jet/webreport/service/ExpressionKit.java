// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import java.util.Map;
import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.webreport.beans.Expression;

public class ExpressionKit {

	public ExpressionKit() {
	}

	// The filter the component holds, if any.
	public static List getFilterExpression(DesignService designService, JetRptReport jetRptReport, String string, String string2, String string3, String string4) {
		List exprs = new java.util.ArrayList();
		Object expr = ((jet.report.JetRptObject) jetRptReport.nameToObject(string4)).getIExpression();
		if (expr != null)
			exprs.add(expr);
		return exprs;
	}

	// The component's sorts as expressions; the stand-in Expression holds none, so none are listed.
	public static List getSortExpression(DesignService designService, JetRptReport jetRptReport, String string, String string2, String string3, String string4, Map map) {
		return new java.util.ArrayList();
	}

	public static IExpression transExpression(Expression expression, Map map) {
		return null;
	}

	public static Object transIExpression(IExpression iExpression, Map map) {
		return null;
	}

	public static Object[] transSortExpression(Expression expression, Map map) {
		return null;
	}
}
