// Stand-in for a class of the missing report engine, written from its callers.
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

	public ParamDesc() {
	}

	/**
	 * This constructor and the no-argument one store nothing, so getName, getType and getPrompt
	 * give null and the choice list is empty.
	 */
	public ParamDesc(String string, Object object, Object object2, Vector vector, Vector vector2, String string2, int i, Object object3) {
	}

	// A parameter: its name, value type, prompt, the values to choose from and the current value's text.
	// Its table holds the name, type and prompt.
	private String prompt, current;

	private Vector choices = new Vector();

	// The column it is bound to in a data source, and the parameters it cascades from and to.
	private String column, dataSource, previousLevel, nextLevel;

	private boolean cascading;

	/**
	 * String.valueOf stores a null type or prompt in the table as the text "null", while the
	 * fields keep null; a null vector leaves the empty choice list in place.
	 */
	public ParamDesc(String string, String string2, String string3, Vector vector, Vector vector2, String string4, int i, int i2, boolean b) {
		name = string;
		type = string2;
		prompt = string3;
		put("name", string);
		put("type", String.valueOf(string2));
		put("prompt", String.valueOf(string3));
		if (vector != null)
			choices = vector;
		current = string4;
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
		return choices.isEmpty() ? null : (String) choices.get(0);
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

	/**
	 * The locale is ignored, and a missing or null value gives null.
	 */
	public String getDisplayValue(DbValue dbValue, Locale locale) {
		return dbValue == null || dbValue.isNull() ? null : dbValue.toString();
	}

	public String getDisplayValue(DbValue dbValue, Locale locale, TimeZone timeZone) {
		return getDisplayValue(dbValue, locale);
	}

	public Vector getDisplayValues(Locale locale) {
		return null;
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
		return current;
	}

	public String getType() {
		return type;
	}

	/**
	 * The value is rebuilt from the current text on every call, with the default locale.
	 */
	public <R> R getValue() {
		return (R) dbValue(current);
	}

	public String getValueColumn() {
		return null;
	}

	/**
	 * The locale is ignored; each choice text becomes an item with a value converted from that
	 * text.
	 */
	public Vector getValueList(Locale locale) {
		Vector items = new Vector();
		for (Object c : choices)
			items.add(new jet.parameter.runtime.valuelist.item.ValueListItem((String) c, dbValue((String) c)));
		return items;
	}

	public Vector getValues() {
		return choices;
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
		return false;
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

	/**
	 * An index at or past the end clears the current value: with 3 choices, index 5 gives null.
	 */
	public void setDefaultIndex(int i) {
		current = i < choices.size() ? (String) choices.get(i) : null;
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
	}

	/**
	 * The timestamp and locale are ignored; an object that is neither UserInput nor String fails
	 * the cast.
	 */
	public void setValue(Object object, Timestamp timestamp, Locale locale) {
		current = object instanceof jet.parameter.UserInput ? ((jet.parameter.UserInput) object).getUserInput() : (String) object;
	}

	public void setValue(Object object, Timestamp timestamp, Locale locale, TimeZone timeZone) {
	}

	// A value of the parameter's type from its text.
	private DbValue dbValue(String text) {
		return jet.webreport.service.DataKit.makeDbValue(toolkit.db.gui.MappingSQLType.mergeParamTypeToSQLType(type), 0, 0, text, Locale.getDefault());
	}

	public void setValues(Vector vector, Locale locale) {
		// new values to choose: the current value stays when it is among them, else it is the first
		choices = vector;
		// With choices [a, b] and current "c", current becomes "a"; an empty vector makes it null.
		if (!choices.contains(current))
			setDefaultIndex(0);
	}

	public void setWhenOutOfRange(int i) {
	}

	public static String[] splitValue(String string) {
		return null;
	}
}
