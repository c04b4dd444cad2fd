/*
 * Public-field holder: the constructor sets name, mapping, sort and total, and callers assign
 * index and fill colour directly.
 */
package jet.api;

/**
 * A column or row header of a crosstab: its instance name, the field it shows (mapping, or the
 * business-logic name), its sort order, total text, fill colour, and where it goes (index: its
 * depth when inserted into an existing crosstab).
 */
public class CTRowColFieldInfo {
	public String name;
	public String mapping;
	public int sort;
	public String total;
	/**
	 * index stays 0 and fillColor stays null until assigned directly; only blName has a setter.
	 */
	public int index;
	public String fillColor;
	public String blName;

	public CTRowColFieldInfo(String name, String mapping, int sort, String total) {
		this.name = name;
		this.mapping = mapping;
		this.sort = sort;
		this.total = total;
	}

	public void setBlName(String blName) {
		this.blName = blName;
	}
}
