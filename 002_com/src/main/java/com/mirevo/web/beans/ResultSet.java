// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import java.util.Collection;

public class ResultSet extends ResultObjectImpl implements ResultObject {

	public ResultSet() {
	}

	public void addResult(ResultObject resultObject) {
	}

	public Collection getResults() {
		return null;
	}

	public void setResults(Collection collection) {
	}
}
