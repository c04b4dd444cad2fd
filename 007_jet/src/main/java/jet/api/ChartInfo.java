/*
 * Collects chart settings: category and series come from the constructor, the other settings from
 * setters, and value fields are appended by addType in call order.
 */
package jet.api;

import java.util.List;
import java.util.Vector;

/**
 * A chart to insert: category and series fields, the value types, and data and style settings.
 */
public class ChartInfo {
	String category;
	String series;
	/**
	 * Each element is an Object array of field, values, secondary flag as Boolean and type as
	 * Integer, in that order, and whoever reads it must index it the same way.
	 */
	Vector types = new Vector();
	boolean detail;
	boolean bvData;
	String dataSplitSize;
	GroupInfo categoryGroupInfo;
	GroupInfo seriesGroupInfo;
	boolean styleInherit;
	boolean clearCurStyle;

	public ChartInfo(String category, String series) {
		this.category = category;
		this.series = series;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public void setBVData(boolean bvData) {
		this.bvData = bvData;
	}

	public void setDataSplitSize(String dataSplitSize) {
		this.dataSplitSize = dataSplitSize;
	}

	public void setCategoryGroupInfo(GroupInfo categoryGroupInfo) {
		this.categoryGroupInfo = categoryGroupInfo;
	}

	public void setSeriesGroupInfo(GroupInfo seriesGroupInfo) {
		this.seriesGroupInfo = seriesGroupInfo;
	}

	public void setStyleInherit(boolean styleInherit) {
		this.styleInherit = styleInherit;
	}

	public void setClearCurStyle(boolean clearCurStyle) {
		this.clearCurStyle = clearCurStyle;
	}

	/**
	 * Adds a value field with its values; secondary tells whether it goes on the second axis.
	 */
	public void addType(String field, List values, boolean secondary, int type) {
		// The values list is stored by reference, so later changes to it show here.
		types.addElement(new Object[] { field, values, Boolean.valueOf(secondary), Integer.valueOf(type) });
	}
}
