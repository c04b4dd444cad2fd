// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import jet.webreport.beans.Expression;
import jet.webreport.beans.Name;

// A component a channel can sort, by its name, with its sortable columns (FieldName).
public class SortableInfoImpl {

	private String name;

	private List columnNames;

	public SortableInfoImpl() {
	}

	public SortableInfoImpl(Name name) {
		this.name = name.getName();
	}

	public void addExpression(Expression expression) {
	}

	public String getName() {
		return name;
	}

	public List getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(List list) {
		columnNames = list;
	}
}
