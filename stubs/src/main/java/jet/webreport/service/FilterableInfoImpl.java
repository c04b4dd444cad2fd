// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import jet.webreport.beans.Name;

// A component a channel can filter: its name, its filterable columns and its filter expressions.
public class FilterableInfoImpl {

	private String name;

	private List columns;

	private final List expressions = new java.util.ArrayList();

	public FilterableInfoImpl() {
	}

	public FilterableInfoImpl(Name name) {
		this.name = name.getName();
	}

	public void addExpression(Object object) {
		expressions.add(object);
	}

	public String getName() {
		return name;
	}

	public void setColumnNames(List list) {
		columns = list;
	}
}
