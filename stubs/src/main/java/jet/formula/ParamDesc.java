// Stand-in for a class of the missing report engine, written from its callers.
// A report parameter: its name, type, prompt, the column it is bound to in a data source, the
// parameter it cascades from (and to), its value list (texts) and its current value.
package jet.formula;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import jet.connect.DbValue;
import jet.parameter.runtime.ParameterRuntime;

public class ParamDesc extends Hashtable {

	public static Object defaultLocale;

	public boolean isStringNull;

	public String name;

	public String stringFormat;

	public String type;

	private String prompt, column, dataSource, previousLevel, nextLevel;

	private boolean cascading;

	private Vector<String> valueList = new Vector<String>();

	private DbValue value;

	public ParamDesc() {
	}

	// The value list; the current value stays when it is in the list, else it is the first.
	public void setValueList(Vector<String> texts) {
		valueList = texts;
		if (!texts.isEmpty() && (value == null || !texts.contains(value.toString())))
			setDefaultIndex(0);
	}

	// One parameter is one name, whatever its values (a Hashtable compares its entries).
	public boolean equals(Object o) {
		return o instanceof ParamDesc && name.equals(((ParamDesc) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	private static DbValue text(String text) {
		jet.connect.DbChar v = new jet.connect.DbChar();
		v.setColDesc(new jet.connect.DbColDesc(null, java.sql.Types.VARCHAR, 0, 0, 1));
		v.set(text);
		return v;
	}

	public ParamDesc(String string, Object object, Object object2, Vector vector, Vector vector2, String string2, int i, Object object3) {
	}

	public ParamDesc(String string, String string2, String string3, Vector vector, Vector vector2, String string4, int i, int i2, boolean b) {
	}

	public boolean IsParameters() {
		return false;
	}

	public String getBVName() {
		return null;
	}

	public int getBeColumn() {
		return 0;
	}

	public String getBinding() {
		return null;
	}

	public String getChainID() {
		return null;
	}

	public Object getColDesc() {
		return null;
	}

	public String getColumn() {
		return column;
	}

	public Vector getColumns() {
		return null;
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getDefaultValue() {
		return null;
	}

	public Definition getDefinition() {
		return null;
	}

	public Vector getDisplayColumns() {
		return null;
	}

	public Vector getDisplayLimit(Locale locale) {
		return null;
	}

	public String getDisplayValue(DbValue dbValue, Locale locale) {
		return dbValue == null ? null : dbValue.toString();
	}

	public String getDisplayValue(DbValue dbValue, Locale locale, TimeZone timeZone) {
		return getDisplayValue(dbValue, locale);
	}

	public Vector getDisplayValues(Locale locale) {
		return new Vector(valueList);
	}

	public String getDynamicTemplate() {
		return null;
	}

	public DbValue getDynamicValue(long l, Locale locale) {
		return null;
	}

	public String getFormat() {
		return null;
	}

	public Vector getImportParams() {
		return null;
	}

	public String getImportSql() {
		return null;
	}

	public Info getInfo() {
		return null;
	}

	public String getInternalValue() {
		return null;
	}

	public Vector<String> getLimit() {
		return null;
	}

	public String getLocalizedUserFormat(Locale locale) {
		return null;
	}

	public String[] getMultiDisplayValue(jet.formula.fArray f, Locale locale) {
		return null;
	}

	public String[] getMultiStrValue() {
		return null;
	}

	public String getName() {
		return name;
	}

	public String getNextLevel() {
		return nextLevel;
	}

	public ParameterRuntime getParameterRuntime() {
		return null;
	}

	public String getPreviousLevel() {
		return previousLevel;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getQueryName() {
		return null;
	}

	public Vector getReferedBy() {
		return null;
	}

	public String getSecurityEntry() {
		return null;
	}

	public String getStrValue() {
		return null;
	}

	public String getType() {
		return type;
	}

	public <R> R getValue() {
		return (R) value;
	}

	public String getValueColumn() {
		return null;
	}

	public Vector getValueList(Locale locale) {
		Vector items = new Vector();
		for (String t : valueList)
			items.add(new jet.parameter.runtime.valuelist.item.ValueListItem(text(t), t));
		return items;
	}

	public Vector getValues() {
		return new Vector(valueList);
	}

	public Vector getValues(Locale locale) {
		return null;
	}

	public int getWhenOutOfRange() {
		return 0;
	}

	public boolean isAllSelected() {
		return false;
	}

	public boolean isAllowAll() {
		return false;
	}

	public boolean isAllowTypeIn() {
		return false;
	}

	public boolean isBindColumn() {
		return false;
	}

	public boolean isCascading() {
		return cascading;
	}

	public boolean isColumn() {
		return false;
	}

	public boolean isColumnCal() {
		return false;
	}

	public boolean isDistinct() {
		return false;
	}

	public boolean isDynamicParam() {
		return false;
	}

	public boolean isGetValueFromAPI() {
		return false;
	}

	public boolean isHideParameterWhenSingleValueReturn() {
		return false;
	}

	public boolean isMultipleValue() {
		return false;
	}

	public boolean isReferOther() {
		return false;
	}

	public boolean isReferedBy() {
		return false;
	}

	public boolean isRequired() {
		return false;
	}

	public boolean isSetAsParameter() {
		return true;
	}

	public boolean isUseCurrentDate() {
		return false;
	}

	public boolean isUseCurrentDateWhenBlank() {
		return false;
	}

	public boolean needLoadValueList() {
		return false;
	}

	public void resetTimeBaseLine(Timestamp timestamp) {
	}

	public void set(DbValue dbValue) {
	}

	public void setAllSelected(boolean b) {
	}

	public void setAllowAll(boolean b) {
	}

	public void setAllowTypeIn(boolean b) {
	}

	public void setBVName(String string) {
	}

	public void setBeColumn(int i) {
	}

	public void setCascadingInfo(String string, String string2, String string3, boolean b) {
		previousLevel = string;
		nextLevel = string2;
		cascading = b;
	}

	public void setColumn(String string) {
		column = string;
	}

	public void setColumns(Vector vector) {
	}

	public void setDataSource(String string) {
		dataSource = string;
	}

	public void setDefaultIndex(int i) {
		value = text(valueList.get(i));
	}

	public void setDistinct(boolean b) {
	}

	public void setDynamicTemplate(String string) {
	}

	public void setFormat(Object object) {
	}

	public void setGetValueFromAPI(boolean b) {
	}

	public void setHideParameterWhenSingleValueReturn(boolean b) {
	}

	public void setImportParams(Vector vector) {
	}

	public void setImportSql(String string) {
	}

	public void setIsCascading(boolean b) {
	}

	public void setIsDynamicParam(boolean b) {
	}

	public void setLimit(Vector vector, Locale locale) {
	}

	public void setPrompt(String string) {
		prompt = string;
	}

	public void setQueryName(String string) {
	}

	public void setRequired(boolean b) {
	}

	public void setSecurityEntry(String string) {
	}

	public void setUseCurrentDate(boolean b) {
	}

	public void setUseCurrentDateWhenBlank(boolean b) {
	}

	public void setValue(Object object, Object object2) {
		value = object == null ? null : text(object.toString());
	}

	public void setValue(Object object, Timestamp timestamp, Locale locale) {
	}

	public void setValue(Object object, Timestamp timestamp, Locale locale, TimeZone timeZone) {
	}

	public void setValues(Vector vector, Locale locale) {
	}

	public void setWhenOutOfRange(int i) {
	}

	public static String[] splitValue(String string) {
		return null;
	}
}
