// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import jet.webreport.beans.Name;

// A component a channel can filter, by its name.
public class FilterableInfoImpl {

	private String name;

	public FilterableInfoImpl() {
	}

	public FilterableInfoImpl(Name name) {
		this.name = name.getName();
	}

	public void addExpression(Object object) {
	}

	public String getName() {
		return name;
	}

	public void setColumnNames(List list) {
	}
}
