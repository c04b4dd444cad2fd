/*
 * Keeps alias column entries in insertion order and finds a mapping name by alias, table and
 * column through AliasColumnInfo.isSameColumn.
 */
package jet.universe;

import java.util.Vector;

class AliasColumnInfoList
{
	private Vector aliasColumns = new Vector();
	
	public AliasColumnInfoList() {}

	
	public void addItem(String aliasName, String tableName, String columnName, String columnMappingName)
	{
		AliasColumnInfo colInfo = new AliasColumnInfo(aliasName, tableName, columnName, columnMappingName);
		aliasColumns.add(colInfo);
	}
	
	public void clear()
	{
		aliasColumns.clear();
	}
	
	public String getColumnMappingName(String aliasName, String tableName, String columnName)
	{
		String columnMappingName = null;
		// Linear scan that stops at the first hit. With duplicate keys the earliest added entry
		// wins, and null is returned when nothing matches or the list is empty.
		for (int i = 0; i < aliasColumns.size(); i++)
		{
			AliasColumnInfo colInfo = (AliasColumnInfo)aliasColumns.elementAt(i);
			if (colInfo.isSameColumn(aliasName, tableName, columnName))
			{
				columnMappingName = colInfo.getColumnMappingName();
				break;
			}
		}
		
		return columnMappingName;
	}
}
