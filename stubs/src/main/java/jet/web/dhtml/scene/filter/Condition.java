// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.filter;

import java.text.ParseException;
import java.util.Vector;

public class Condition {

	public Condition() {
	}

	public int childrenSize() {
		return 0;
	}

	public Condition getChild(int i) {
		return null;
	}

	public <R> R getColumn() {
		return null;
	}

	public String getColumnBLHandle() {
		return null;
	}

	public Object getColumnInputFormat() {
		return null;
	}

	public int getColumnSqlType() {
		return 0;
	}

	public Object getColumnType() {
		return null;
	}

	public Editor getEditor() {
		return null;
	}

	public Object getId() {
		return null;
	}

	public String[] getRealAndDisplayValueByInput(String string) throws ParseException {
		return null;
	}

	public Vector getValues() {
		return null;
	}

	public int get_operate() {
		return 0;
	}

	public Object get_operate_typeStr() {
		return null;
	}

	public boolean isLogicGroup() {
		return false;
	}

	public void setValues(Vector vector) {
	}
}
