// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

public class ColumnNameDataResourceTypeInfo {

	public ColumnNameDataResourceTypeInfo() {
	}

	public ColumnNameDataResourceTypeInfo(String string, Object object, boolean b) {
	}

	public ColumnNameDataResourceTypeInfo(Object object, Object object2, boolean b, String string) {
	}

	public Object canIgnoreValid() {
		return null;
	}

	public <R> R getColumnName() {
		return null;
	}

	public String getPropName() {
		return null;
	}

	public Object getQueryInfo() {
		return null;
	}

	public boolean isBLColumName() {
		return false;
	}

	public void setCanIgnoreValid(boolean b) {
	}
}
