// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

import java.util.List;

public class Parameter {

	public Parameter() {
	}

	public List getAvailableValues() {
		return null;
	}

	public Object getDataType() {
		return null;
	}

	public String getDispValue() {
		return null;
	}

	public String[] getMultiDispValue() {
		return null;
	}

	public String[] getMultiRealValue() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getRealValue() {
		return null;
	}

	public String getUserFormat() {
		return null;
	}

	public Boolean hasMultipleValue() {
		return null;
	}

	public Boolean isAll() {
		return null;
	}

	public Boolean isAllowAll() {
		return null;
	}

	public Boolean isAllowTypeIn() {
		return null;
	}
}
