// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;

public class FilterInfo extends JetObject implements BLNode {

	public FilterInfo() {
	}

	public String getComment() {
		return null;
	}

	public IExpression getFilter() {
		return null;
	}

	public String getQualifyName() {
		return null;
	}

	public String getTitle() {
		return null;
	}
}
