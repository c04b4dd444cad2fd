package com.mirevo.web.modules.component.client.data;

import java.util.List;

import jet.dataservice.api.adapter.WMetaData;

/**
 * Describes one column: its index, name, SQL type, precision, scale, patterns and round mode.
 */
public class WMetaDataImpl implements WMetaData {
	/**
	 * @param columnIndex
	 *            The columnIndex to set.
	 */
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * @param columnName
	 *            The columnName to set.
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param metaType
	 *            The metaType to set.
	 */
	public void setMetaType(int metaType) {
		this.metaType = metaType;
	}

	public int getMetaType() {
		return metaType;
	}

	/**
	 * @param names
	 *            The names to set.
	 */
	public void setNames(List names) {
		this.names = names;
	}

	public List getNames() {
		return names;
	}

	/**
	 * @param patterns
	 *            The patterns to set.
	 */
	public void setPatterns(List patterns) {
		this.patterns = patterns;
	}

	public List getPatterns() {
		return patterns;
	}

	/**
	 * @param precision
	 *            The precision to set.
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getPrecision() {
		return precision;
	}

	/**
	 * @param scale
	 *            The scale to set.
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getScale() {
		return scale;
	}

	/**
	 * @param sqlType
	 *            The sqlType to set.
	 */
	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public int getSqlType() {
		return sqlType;
	}

	private int columnIndex;
	private String columnName;
	private int metaType;
	private List names;
	private List patterns;
	private int precision;
	private int scale;
	private int sqlType;

	/**
	 * roundMode starts at 6, unlike the other int fields, which start at 0. A column whose round
	 * mode is never set reports 6.
	 */
	private int roundMode = 6;

	public int getRoundMode(){
		return roundMode;
	}
	public void setRoundMode(int r){
		roundMode = r;
	}
	
	private String blColumnName;
	
	/**
	 * Returns null until setBLColumnName is called.
	 */
	@Override
	public String getBLColumnName(){
	    return this.blColumnName;
	}
	
	public void setBLColumnName(String name){
	    this.blColumnName = name;
	}
}
