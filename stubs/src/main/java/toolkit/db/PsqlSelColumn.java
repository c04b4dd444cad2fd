// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.util.Vector;

/** A selected column of a query: a PsqlColumn bound to its table (or a computed column with an expression). */
public class PsqlSelColumn extends PsqlColumn {

	public String corr;

	public boolean isTypeSet;

	public String owner;

	public String qualifier;

	public String sExpression;

	public String sTableName;

	public PsqlTable table;

	public Vector vConditions = new Vector();

	private boolean compCol;

	public PsqlSelColumn() {
	}

	/** table (a PsqlTable, or null), name, type, type name, precision, length, scale, radix, nullable, remarks. */
	public PsqlSelColumn(Object object, String string, int i, String string2, int i2, int i3, int i4, int i5, int i6, String string3) {
		this(object, string, i, string2, i2, i3, i4, i5, i6, string3, false);
	}

	public PsqlSelColumn(Object object, String string, int i, String string2, int i2, int i3, int i4, int i5, int i6, String string3, boolean b) {
		super(string, i, string2, i2, i3, i4, i5, i6, string3, b);
		if (object instanceof PsqlTable) {
			table = (PsqlTable) object;
			sTableName = table.getName();
			owner = table.getOwner();
			qualifier = table.getQualifier();
			corr = table.getCorrelationName();
		}
	}

	public Vector getConditionsVector() {
		return vConditions;
	}

	/** A copy bound to the table of tables that has the same qualifier, owner, name and correlation name. */
	public PsqlSelColumn getCopy(Vector vector) {
		PsqlSelColumn c = new PsqlSelColumn(getSameTableFrom(vector), name, type, type_name, precision, length, scale, radix, nullable,
				remarks, array);
		c.sTableName = sTableName;
		c.owner = owner;
		c.qualifier = qualifier;
		c.corr = corr;
		c.mappingName = mappingName;
		c.sExpression = sExpression;
		c.compCol = compCol;
		c.vConditions = new Vector(vConditions);
		c.setHide(isHide());
		return c;
	}

	public String getExpressionOfCompCol() {
		return sExpression;
	}

	public String getOwner() {
		return table != null ? table.getOwner() : owner;
	}

	public PsqlTable getPsqlTable() {
		return table;
	}

	public String getQualifier() {
		return table != null ? table.getQualifier() : qualifier;
	}

	public PsqlTable getSameTableFrom(Vector vector) {
		return PsqlTable.getTableByName(vector, getQualifier(), getOwner(), getTableName(), corr, false);
	}

	/** The column of vector whose mapping name (isMapN) or name is the given one, ignoring case. */
	@SuppressWarnings("unchecked")
	public static <R> R getSelColByName(Vector vector, Object object, boolean b) {
		for (Object o : vector) {
			PsqlSelColumn c = (PsqlSelColumn) o;
			String n = b ? c.getMappingName() : c.getName();
			if (n != null && n.equalsIgnoreCase(String.valueOf(object))) {
				return (R) c;
			}
		}
		return null;
	}

	public String getTableName() {
		return table != null ? table.getName() : sTableName;
	}

	public boolean isCompCol() {
		return compCol;
	}

	/** A column that is neither computed nor bound to a table is not resolved. */
	public boolean isNotResolved() {
		return table == null && !compCol;
	}

	public void setCompCol(boolean b) {
		compCol = b;
	}

	public void setExpressionOfCompCol(String string) {
		sExpression = string;
	}
}
