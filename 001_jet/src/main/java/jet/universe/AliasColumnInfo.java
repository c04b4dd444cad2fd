/*
 * Holds one alias column entry: the alias, table and column names that identify it, and the
 * mapping name returned for a matching lookup.
 */
package jet.universe;

class AliasColumnInfo
{
	private String aliasName;
	private String tableName;
	private String columnName;
	private String columnMappingName;

	public AliasColumnInfo(String aliasName, String tableName, String columnName, String columnMappingName)
	{
		this.aliasName = aliasName;
		this.tableName = tableName;
		this.columnName = columnName;
		this.columnMappingName = columnMappingName;
	}
	
	public boolean isSameColumn(String aliasName, String tableName, String columnName)
	{
		// All three names must match, ignoring case. A null argument never matches, because
		// equalsIgnoreCase returns false for null.
		if (this.aliasName.equalsIgnoreCase(aliasName) 
				&& this.tableName.equalsIgnoreCase(tableName)
				&& this.columnName.equalsIgnoreCase(columnName))
			return true;
		return false;
	}

	public String getColumnMappingName() 
	{
		return columnMappingName;
	}
	
	
}
