// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

import com.mirevo.web.beans.ChangeByOtherInfo;
import java.util.List;

public class Property {

	public Property() {
	}

	public Property(String string) {
	}

	public boolean canChangedByOthers() {
		return false;
	}

	public ChangeByOtherInfo getCurrentOtherInfo() {
		return null;
	}

	public String getDefaultValue() {
		return null;
	}

	public String getName() {
		return null;
	}

	public List getOtherInfos() {
		return null;
	}

	public int getStringType() {
		return 0;
	}

	public int getType() {
		return 0;
	}

	public String getValue() {
		return null;
	}

	public Object getValueIndex() {
		return null;
	}

	public String[] getValues() {
		return null;
	}

	public String[] getValuesForDisplay() {
		return null;
	}

	public boolean isChangedByOthers() {
		return false;
	}

	public boolean isDisabled() {
		return false;
	}

	public void setCanChangedByOthers(boolean b) {
	}

	public void setCurrentOtherInfo(ChangeByOtherInfo changeByOtherInfo) {
	}

	public void setDefaultValue(String string) {
	}

	public void setDisabled(boolean b) {
	}

	public void setIsChangedByOthers(boolean b) {
	}

	public void setName(String string) {
	}

	public void setOtherInfos(List list) {
	}

	public void setStringType(int i) {
	}

	public void setType(int i) {
	}

	public void setValue(String string) {
	}

	public void setValueIndex(int i) {
	}

	public void setValues(String[] strings) {
	}

	public void setValuesForDisplay(String[] strings) {
	}
}
