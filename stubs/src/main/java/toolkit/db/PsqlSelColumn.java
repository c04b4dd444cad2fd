// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.util.Vector;
import toolkit.db.api.SQLMapInfo;

public class PsqlSelColumn {

	public boolean array;

	public String corr;

	public boolean isTypeSet;

	public int length;

	public String mappingName;

	public String name;

	public int nullable;

	public String owner;

	public int precision;

	public String qualifier;

	public int radix;

	public String remarks;

	public String sExpression;

	public String sTableName;

	public int scale;

	public PsqlTable table;

	public int type;

	public String type_name;

	public Vector vConditions;

	public PsqlSelColumn() {
	}

	public PsqlSelColumn(Object object, String string, int i, String string2, int i2, int i3, int i4, int i5, int i6, String string3) {
	}

	public PsqlSelColumn(Object object, String string, int i, String string2, int i2, int i3, int i4, int i5, int i6, String string3, boolean b) {
	}

	public Object getArray() {
		return null;
	}

	public Vector getConditionsVector() {
		return null;
	}

	public PsqlSelColumn getCopy(Vector vector) {
		return null;
	}

	public String getExpressionOfCompCol() {
		return null;
	}

	public String getMappingName() {
		return null;
	}

	public String getName() {
		return null;
	}

	public Object getNullable() {
		return null;
	}

	public String getOwner() {
		return null;
	}

	public Object getPrecision() {
		return null;
	}

	public PsqlTable getPsqlTable() {
		return null;
	}

	public String getQualifier() {
		return null;
	}

	public Object getQuotedName(String string, String string2, String string3, SQLMapInfo sQLMapInfo) {
		return null;
	}

	public PsqlTable getSameTableFrom(Vector vector) {
		return null;
	}

	public Object getScale() {
		return null;
	}

	public static <R> R getSelColByName(Vector vector, Object object, boolean b) {
		return null;
	}

	public String getTableName() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public boolean isCompCol() {
		return false;
	}

	public Object isHide() {
		return null;
	}

	public boolean isNotResolved() {
		return false;
	}

	public void setCompCol(boolean b) {
	}

	public void setExpressionOfCompCol(String string) {
	}

	public void setHide(boolean b) {
	}

	public void setMappingName(String string) {
	}

	public void setName(String string) {
	}
}
