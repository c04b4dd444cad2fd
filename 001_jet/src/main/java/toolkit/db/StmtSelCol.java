package toolkit.db;

import java.util.Vector;

/**
 * A select column that also records the qualifier, owner and table name as plain strings.
 */
public class StmtSelCol extends PsqlSelColumn
{
	/**
	 * Creates column.
	 */
	public StmtSelCol()
	{
	}
	
	/**
	 * Creates column.
	 */
	public StmtSelCol(String qlf, String owner, String table, String name
	, int type, String type_name, int precision, int length, int scale, int radix
	, int nullable, String remarks)
	{
		this(qlf, owner, table, name, type, type_name, precision, length, scale
		, radix, nullable, remarks, false);
	}
	
	/**
	 * Creates column.
	 */
	public StmtSelCol(String qlf, String owner, String table, String name
	, int type, String type_name, int precision, int length, int scale, int radix
	, int nullable, String remarks, boolean bArray)
	{
		// The first superclass argument is null; the table name is kept separately in sTableName
		// below.
		super(null, name, type, type_name, precision, length, scale, radix
		, nullable, remarks, bArray);
		
		this.sTableName = table;
		this.qualifier = qlf;
		this.owner = owner;
	}
	
	/**
	 * Get a string that contains data about the column.
	 */
	@Override
	public String toString()
	{
		// Prints the table field, not the sTableName string that the constructor sets.
		return qualifier + " | " + owner + " | " 
		+ table + " | " + name + " | " + type + " | " + precision + " | "
		+ scale + " | " + nullable + " | " + array + " | ";
	}
	
	/**
	 * Returns a copy of SelCol object with the same table if table is in tables array.
	 * @param psqlTables tables vector of PsqlTable.
	 * @return copy of SelCol object.
	 */
	@Override
	public PsqlSelColumn getCopy(Vector psqlTables)
	{
		StmtSelCol ret = new StmtSelCol(getQualifier(), getOwner(), getTableName(), name
		, type, type_name, precision, length, scale, radix, nullable, remarks, array);
		
		// The copy's table reference is replaced by the matching entry from psqlTables, so the
		// copy refers to that vector's table objects.
		ret.table = getSameTableFrom(psqlTables);
		
		return ret;
	}


}
