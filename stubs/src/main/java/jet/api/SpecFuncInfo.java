// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class SpecFuncInfo {

	public SpecFuncInfo() {
	}

	public Object getBenchPoint() {
		return null;
	}

	public Object getCaseSensitive() {
		return null;
	}

	public Object getConvertGroupName() {
		return null;
	}

	public Object getDesc() {
		return null;
	}

	public Object getDirection() {
		return null;
	}

	public Object getFirstDayOfWeek() {
		return null;
	}

	public Object getInterNum() {
		return null;
	}

	public Object getIsIncrease() {
		return null;
	}

	public Object getOtherName() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public Object getUnit() {
		return null;
	}

	public void setBenchPoint(Object object) {
	}

	public void setCaseSensitive(Object object) {
	}

	public void setConvertGroupName(Object object) {
	}

	public void setDesc(Object object) {
	}

	public void setDirection(Object object) {
	}

	public void setFirstDayOfWeek(Object object) {
	}

	public void setInterNum(Object object) {
	}

	public void setIsIncrease(Object object) {
	}

	public void setOtherName(Object object) {
	}

	public void setUnit(Object object) {
	}
}
