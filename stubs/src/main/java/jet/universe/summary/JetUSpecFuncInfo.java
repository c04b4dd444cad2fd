// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.summary;

public class JetUSpecFuncInfo {

	public JetUSpecFuncInfo() {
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

	public Object getInterNum() {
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

	public Object getfirstDayOfWeek() {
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

	public void setIncrease(Object object) {
	}

	public void setInterNum(Object object) {
	}

	public void setOtherName(Object object) {
	}

	public void setUnit(Object object) {
	}

	public void setfirstDayOfWeek(Object object) {
	}
}
