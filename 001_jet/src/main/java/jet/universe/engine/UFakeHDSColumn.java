/*
 * Extends the basic column with an SQL type, format, full dotted name, position, and attribute and
 * array flags. All of these are fixed at construction except colIndex.
 */
package jet.universe.engine;

public class UFakeHDSColumn extends UFakeColumn{
	/**
	 * colIndex can later be overwritten by UFakeHDSTable.getAllCols with the column's 1-based
	 * position in the flattened list.
	 */
	int sqlType, colIndex = -1;

	String format, fullName;

	boolean attribute;
	boolean array;
	
	UFakeHDSColumn(String name, String fullName, boolean isFldInWhere,
			int sqlType, String format, boolean array, boolean attribute,
			int colIndex) {
		super(name, isFldInWhere);

		this.sqlType = sqlType;
		this.format = format;
		this.attribute = attribute;
		this.colIndex = colIndex;
		this.fullName = fullName;
		this.array = array;
	}

	public int getSqlType() {
		return sqlType;
	}

	public String getFormat() {
		return format;
	}

	public boolean getAttribute() {
		return attribute;
	}

	public String getName() {
		return name;
	}
	
	public String getFullName() {
		return fullName;
	}

	/**
	 * 去掉前缀，返回全名中最后一个 "." 之后的字段名
	 */
	public String getColumnName() {
		return getFullName().substring(getFullName().lastIndexOf(".") + 1);
	}

	public int getColIndex() {
		return colIndex;
	}
	
	public boolean isArray() {
		return array;
	}

  public boolean isFldInWhere() {
    return isFldInWhere;
  }
}
