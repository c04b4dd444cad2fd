// Stand-in for a class of the missing report engine, written from its callers.
// A field to show: the business-view element it shows (by name), its label, size, place and properties.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;

public class DisplayFieldInfo {

	private String blName, displayName, sumFunc;

	private int fieldType, width, height, x, y;

	private DisplayFieldInfo title;

	private Hashtable properties = new Hashtable();

	public DisplayFieldInfo() {
	}

	public DisplayFieldInfo(String string, String string2, String string3, Object object) {
		blName = string;
		displayName = string3;
	}

	public DisplayFieldInfo(Object object, Object object2, String string, Integer integer, int i, int i2, int i3, int i4) {
		blName = (String) object;
		displayName = string;
		width = i;
		height = i2;
		x = i3;
		y = i4;
	}

	public Object getAggFunc() {
		return sumFunc;
	}

	public String getBLName() {
		return blName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getFieldType() {
		return fieldType;
	}

	public String getInstName() {
		return null;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public Object getProperty(String string) {
		return string == null ? null : properties.get(string);
	}

	public Object getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setDataSourceName(String string) {
	}

	public void setDetailColumnIndex(int i) {
	}

	public void setDisplayName(String string) {
		displayName = string;
	}

	public void setFieldType(int i) {
		fieldType = i;
	}

	public void setHeight(int i) {
		height = i;
	}

	public void setProperties(Hashtable hashtable) {
		properties = hashtable;
	}

	public void setProperty(String string, Object object) {
		if (object == null)
			properties.remove(string);
		else
			properties.put(string, object);
	}

	public void setRenderType(int i) {
	}

	public void setShowSummaryColumn(int i) {
	}

	public void setSumOnFieldName(String string) {
	}

	public void setSummaryInfo(boolean b, String string, Object object) {
		sumFunc = string;
	}

	public void setSystemFieldType(int i) {
	}

	public void setTitle(DisplayFieldInfo displayFieldInfo) {
		title = displayFieldInfo;
	}

	public void setWidth(int i) {
		width = i;
	}

	public void setX(int i) {
		x = i;
	}

	public void setY(int i) {
		y = i;
	}
}
