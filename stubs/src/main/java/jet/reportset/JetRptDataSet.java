// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import java.util.Vector;
import jet.reportLogic.objectInfo.IExpressionInfo;

public class JetRptDataSet extends DataSet {

	public jet.controls.JetBoolean isAlphabeticOrder;

	public JetRptDataSet() {
	}

	// Names of columns the data set gives besides those its components show.
	private final Vector additional = new Vector();

	public void addAdditionalMappingName(String string) {
		if (!additional.contains(string))
			additional.add(string);
	}

	public void deleteAdditionalMappingName(String string) {
		additional.remove(string);
	}

	public Vector getAdditionalNames() {
		return additional;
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
