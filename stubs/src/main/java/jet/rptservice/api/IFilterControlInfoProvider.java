// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.List;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;

public class IFilterControlInfoProvider {

	public IFilterControlInfoProvider() {
	}

	public List getFilterControlBLQualifyNames(String string) {
		return null;
	}

	public List getFilterControlCurrValues(String string) {
		return null;
	}

	public IExpression getFilterControlExpression(String string) {
		return null;
	}

	public JDbBufferData[] getFilterControlValueList(String string, int i) {
		return null;
	}
}
