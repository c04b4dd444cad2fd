/*
 * Stores all the settings of every kind of special function in one class. Each subclass passes its
 * own type code through the package-private constructor, so only code in this package can pick a
 * type. Settings a kind does not use keep their Java defaults, 0, false or null, until a setter is
 * called. Any setter works on any type; nothing checks whether a setting fits the kind.
 */
package jet.api;

/**
 * The special function of a summary, as the catalog stores it. The subclass gives its type: 1
 * string, 2 date and time, 3 value change, 4 number. Every type has the other-group name,
 * description and interval number; each subclass fills its own settings.
 */
public class SpecFuncInfo {
	/**
	 * Has no setter; it is fixed when the object is built.
	 */
	int type;
	String otherName;
	String desc;
	/**
	 * Like direction, unit and firstDayOfWeek, this is stored as given, with no range check.
	 */
	int interNum;
	int direction;
	boolean caseSensitive;
	boolean convertGroupName;
	int unit;
	/**
	 * Stays null unless setBenchPoint is called.
	 */
	String benchPoint;
	int firstDayOfWeek;
	boolean isIncrease;

	public int getType() {
		return type;
	}

	public String getOtherName() {
		return otherName;
	}

	public String getDesc() {
		return desc;
	}

	public int getInterNum() {
		return interNum;
	}

	public int getDirection() {
		return direction;
	}

	public boolean getCaseSensitive() {
		return caseSensitive;
	}

	public boolean getConvertGroupName() {
		return convertGroupName;
	}

	public int getUnit() {
		return unit;
	}

	public String getBenchPoint() {
		return benchPoint;
	}

	public int getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	public boolean getIsIncrease() {
		return isIncrease;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setInterNum(int interNum) {
		this.interNum = interNum;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public void setConvertGroupName(boolean convertGroupName) {
		this.convertGroupName = convertGroupName;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setBenchPoint(String benchPoint) {
		this.benchPoint = benchPoint;
	}

	public void setFirstDayOfWeek(int firstDayOfWeek) {
		this.firstDayOfWeek = firstDayOfWeek;
	}

	public void setIsIncrease(boolean isIncrease) {
		this.isIncrease = isIncrease;
	}

	/**
	 * Being package-private, this constructor is reachable only from the four subclasses and other
	 * code in jet.api.
	 */
	SpecFuncInfo(int type) {
		this.type = type;
	}
}
