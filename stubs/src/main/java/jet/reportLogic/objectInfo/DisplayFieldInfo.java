// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;

public class DisplayFieldInfo {

	public DisplayFieldInfo() {
	}

	public DisplayFieldInfo(String string, String string2, String string3, Object object) {
	}

	public DisplayFieldInfo(Object object, Object object2, String string, Integer integer, int i, int i2, int i3, int i4) {
	}

	public Object getAggFunc() {
		return null;
	}

	public String getBLName() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public int getFieldType() {
		return 0;
	}

	public String getInstName() {
		return null;
	}

	public Hashtable getProperties() {
		return null;
	}

	public Object getProperty(String string) {
		return null;
	}

	public Object getTitle() {
		return null;
	}

	public void setDataSourceName(String string) {
	}

	public void setDetailColumnIndex(int i) {
	}

	public void setDisplayName(String string) {
	}

	public void setFieldType(int i) {
	}

	public void setHeight(int i) {
	}

	public void setProperties(Hashtable hashtable) {
	}

	public void setProperty(String string, Object object) {
	}

	public void setRenderType(int i) {
	}

	public void setShowSummaryColumn(int i) {
	}

	public void setSumOnFieldName(String string) {
	}

	public void setSummaryInfo(boolean b, String string, Object object) {
	}

	public void setSystemFieldType(int i) {
	}

	public void setTitle(DisplayFieldInfo displayFieldInfo) {
	}

	public void setWidth(int i) {
	}

	public void setX(int i) {
	}

	public void setY(int i) {
	}
}
