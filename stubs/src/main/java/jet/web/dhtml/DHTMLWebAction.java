// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import jet.report.mode.common.RptRenderer;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.web.dhtml.util.ActionParam;

public class DHTMLWebAction {

	public DHTMLWebAction() {
	}

	public String[][] buildActionList(RptRenderer rptRenderer, String string) {
		return null;
	}

	public ActionParam getActionParam() {
		return null;
	}

	public static Object getAtomicParamArgExpValue(AtomicParamArgExp atomicParamArgExp) {
		return null;
	}

	public void init() {
	}

	public void setNamespace(String string) {
	}

	public void setPortletActionPath(String string) {
	}

	public static Object[] splitStr(String string, String string2) {
		return null;
	}

	public static class AtomicParamInfo {

		public AtomicParamInfo() {
		}

		public void getParamType() {
		}

		public Object getValue() {
			return null;
		}
	}

	public static class WebActionInfo {

		public WebActionInfo() {
		}

		public Object[] getActParams() {
			return null;
		}

		public Object getAction() {
			return null;
		}
	}
}
