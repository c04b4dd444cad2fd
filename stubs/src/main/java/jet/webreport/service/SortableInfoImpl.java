// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import jet.webreport.beans.Expression;
import jet.webreport.beans.Name;

public class SortableInfoImpl {

	public SortableInfoImpl() {
	}

	public SortableInfoImpl(Name name) {
	}

	public void addExpression(Expression expression) {
	}

	public String getName() {
		return null;
	}

	public void setColumnNames(List list) {
	}
}
