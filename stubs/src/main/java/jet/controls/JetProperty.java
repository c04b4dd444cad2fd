// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.awt.Event;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;
import jet.icontrols.PropValueInfo;
import jet.util.Propertiable;

public class JetProperty extends Propertiable {

	public static Object COMBO_EDITOR;

	/** The value, the name and the owner; a property of a JetObject is listed in its owner's property table. */
	protected Object value;

	String name;

	Object parent;

	/** 0 and 3 forbid setting through the API; a new property may be set. */
	int editFlag = 1;

	public JetProperty() {
	}

	protected JetProperty(Object owner, String name) {
		this.parent = owner;
		this.name = name;
		if (owner instanceof JetObject) {
			((JetObject) owner).getProperties().put(name, this);
		}
	}

	/** Turns a value given as text (as a catalog file holds it) into this property's value type. */
	protected Object fromText(String text) {
		return text;
	}

	public boolean canChangeByBL() {
		return false;
	}

	public boolean canChangeByOthers() {
		return false;
	}

	public double doubleValue() {
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean equal(JetProperty jetProperty) {
		return jetProperty != null && Objects.equals(value, jetProperty.value);
	}

	public float floatValue() {
		return value instanceof Number ? ((Number) value).floatValue() : 0;
	}

	// Varargs, so that a subclass's typed get() (JetNumber's int get()) is an overload, not a clashing override.
	@SuppressWarnings("unchecked")
	public <R> R get(Object... none) {
		return (R) value;
	}

	public String getChangeByBLName() {
		return null;
	}

	public int getChangeByBLType() {
		return 0;
	}

	public Object getChangeByFmtt() {
		return null;
	}

	public Object getChangeByObject() {
		return null;
	}

	public String getChangeByObjectName() {
		return null;
	}

	public int getChangeByOtherType() {
		return 0;
	}

	public String getCurKey() {
		return null;
	}

	public PropValueInfo getCurrentValue() {
		return null;
	}

	public Object getDispName() {
		return null;
	}

	public int getEditFlag() {
		return editFlag;
	}

	public Hashtable getEnumerationSet() {
		return null;
	}

	public String getInspValue() {
		return null;
	}

	public String getInspValue(int i, int i2) {
		return null;
	}

	public Vector getList() {
		return null;
	}

	public int[] getMatchingSqlType() {
		return null;
	}

	public String getName() {
		return name;
	}

	public Object getObject() {
		return value;
	}

	public Object getValue() {
		return value;
	}

	public Object getNormalObject() {
		return value;
	}

	public Object getParent() {
		return parent;
	}

	public int getPropType() {
		return 0;
	}

	public Vector getPropertyChoice() {
		return null;
	}

	public int intValue() {
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean isCurrentAutoValue() {
		return false;
	}

	public boolean isEnableAutoValue() {
		return false;
	}

	public boolean isSetAnyChangeBy() {
		return false;
	}

	public void loadFullChangeBy(Object object) {
	}

	public long longValue() {
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public Object saveFullChangeBy() {
		return null;
	}

	/** Sets the value (text is turned into the value type) and tells the owner which property changed (event -1000). */
	public void set(Object object) {
		value = object instanceof String ? fromText((String) object) : object;
		if (parent instanceof JetObject) {
			((JetObject) parent).handleEvent(new Event(parent, -1000, name));
		}
	}

	public void setAsAutoValue(boolean b) {
	}

	public void setCanChangeByBL(boolean b) {
	}

	public void setCanChangeByFmtt(boolean b) {
	}

	public void setCanChangeByOthers(boolean b) {
	}

	public void setChangeByBL(String string, int i) {
	}

	public void setChangeByFmtt(String string) {
	}

	public void setChangeByObject(String string) {
	}

	public void setChangeByObject(String string, int i) {
	}

	public void setDispName(Object object) {
	}

	public void setEditFlag(int i) {
		editFlag = i;
	}

	public void setInstanceName(String string) {
	}

	public void setObject(Object object) {
	}

	// Values in report units are kept as they are given: the unit text is the value's text.
	public void setUnitValue(String string) {
		set(string);
	}

	public String toString() {
		return value == null ? null : value.toString();
	}

	public String[] toStringArray() {
		return null;
	}

	public <R> R toUnitString() {
		return (R) toString();
	}
}
