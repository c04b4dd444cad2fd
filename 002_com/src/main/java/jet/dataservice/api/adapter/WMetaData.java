/*
 * Describes a column by name, BL column name, index, SQL type and meta type, with its precision,
 * scale, round mode, and lists of names and patterns.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * The meta data of a column: its name, SQL type, sizes, patterns and rounding.
 */
public interface WMetaData {

	public String getBLColumnName();

	public int getColumnIndex();

	public String getColumnName();

	public int getMetaType();

	public List getNames();

	public List getPatterns();

	public int getPrecision();

	public int getRoundMode();

	public int getScale();

	public int getSqlType();
}
