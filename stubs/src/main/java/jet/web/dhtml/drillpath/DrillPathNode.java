// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.drillpath;

import jet.util.DbValueComparer;

public class DrillPathNode {

	public DrillPathNode() {
	}

	public DrillPathNode(String string, String string2) {
	}

	public Object getFullValue() {
		return null;
	}

	public <R> R getName() {
		return null;
	}

	public Object getValue() {
		return null;
	}

	public boolean hasValue() {
		return false;
	}

	public void setFullValue(DbValueComparer dbValueComparer) {
	}

	public void setLink(String string) {
	}

	public void setValue(String string) {
	}
}
