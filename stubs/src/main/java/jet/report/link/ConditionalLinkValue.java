// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;
import jet.dataengine.api.expression.IExpression;

public class ConditionalLinkValue {

	public ConditionalLinkValue() {
	}

	public List getAllConditionalLinkItems() {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public static class CLinkItem extends jet.report.JetRptObject implements jet.controls.JetContainable {

		public CLinkItem() {
		}

		public IExpression getConditionExpression() {
			return null;
		}

		public Object getLinkValue() {
			return null;
		}
	}
}
