// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.Hashtable;
import java.util.Vector;
import jet.icontrols.PropValueInfo;
import jet.util.Propertiable;

public class JetProperty extends Propertiable {

	public static Object COMBO_EDITOR;

	public JetProperty() {
	}

	public boolean canChangeByBL() {
		return false;
	}

	public boolean canChangeByOthers() {
		return false;
	}

	public double doubleValue() {
		return 0;
	}

	public boolean equal(JetProperty jetProperty) {
		return false;
	}

	public float floatValue() {
		return 0;
	}

	// Varargs, so that a subclass's typed get() (JetNumber's int get()) is an overload, not a clashing override.
	public <R> R get(Object... none) {
		return null;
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
		return 0;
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
		return null;
	}

	public Object getParent() {
		return null;
	}

	public int getPropType() {
		return 0;
	}

	public Vector getPropertyChoice() {
		return null;
	}

	public int intValue() {
		return 0;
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
		return 0;
	}

	public Object saveFullChangeBy() {
		return null;
	}

	public void set(Object object) {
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
	}

	public void setInstanceName(String string) {
	}

	public void setObject(Object object) {
	}

	public void setUnitValue(String string) {
	}

	public String toString() {
		return null;
	}

	public String[] toStringArray() {
		return null;
	}

	public <R> R toUnitString() {
		return null;
	}
}
