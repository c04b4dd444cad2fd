// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import java.util.Vector;
import jet.reportLogic.objectInfo.IExpressionInfo;

public class JetRptDataSet extends DataSet {

	public jet.controls.JetBoolean isAlphabeticOrder;

	public JetRptDataSet() {
	}

	public void addAdditionalMappingName(String string) {
	}

	public void deleteAdditionalMappingName(String string) {
	}

	public Vector getAdditionalNames() {
		return null;
	}

	public String getBlName() {
		return businessView.get();
	}

	public int getDataResourceType() {
		return super.getDataResourceType();
	}

	public int getMappingListType() {
		return 0;
	}

	public void setPreIExpression(IExpressionInfo iExpressionInfo) {
		setPreFilter(iExpressionInfo);
	}
}
