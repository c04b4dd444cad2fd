// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import jet.webreport.beans.Name;

public class FilterableInfoImpl {

	public FilterableInfoImpl() {
	}

	public FilterableInfoImpl(Name name) {
	}

	public void addExpression(Object object) {
	}

	public String getName() {
		return null;
	}

	public void setColumnNames(List list) {
	}
}
