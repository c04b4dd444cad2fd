// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.summary;

public class JetUSpecFuncInfo {

	public JetUSpecFuncInfo() {
	}

	public String getBenchPoint() {
		return null;
	}

	public boolean getCaseSensitive() {
		return false;
	}

	public boolean getConvertGroupName() {
		return false;
	}

	public String getDesc() {
		return null;
	}

	public int getDirection() {
		return 0;
	}

	public int getInterNum() {
		return 0;
	}

	public String getOtherName() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public int getUnit() {
		return 0;
	}

	public int getfirstDayOfWeek() {
		return 0;
	}

	public void setBenchPoint(String value) {
	}

	public void setCaseSensitive(boolean value) {
	}

	public void setConvertGroupName(boolean value) {
	}

	public void setDesc(String value) {
	}

	public void setDirection(int value) {
	}

	public void setIncrease(boolean value) {
	}

	public void setInterNum(int value) {
	}

	public void setOtherName(String value) {
	}

	public void setUnit(int value) {
	}

	public void setfirstDayOfWeek(int value) {
	}
}
