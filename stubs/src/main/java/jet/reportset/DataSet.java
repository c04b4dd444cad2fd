// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.IExpressionInfo;

public class DataSet extends JetRptObject {

	public DataSet() {
	}

	public boolean fromBl() {
		return false;
	}

	public <R> R getBlName() {
		return null;
	}

	public int getDataResourceType() {
		return 0;
	}

	public String getDataSourceName() {
		return null;
	}

	public int getDatasetType() {
		return 0;
	}

	public int getMappingListSrc() {
		return 0;
	}

	public int getMappingListType() {
		return 0;
	}

	public IExpression getPreIExpression() {
		return null;
	}

	public IExpressionInfo getPreIExpressionWithName() {
		return null;
	}

	public QueryInfo getQueryInfo() {
		return null;
	}

	public String getQueryName() {
		return null;
	}

	public Vector getResourceAttrs() {
		return null;
	}

	public Vector getResourceAttrs(IDataContainer iDataContainer) {
		return null;
	}

	public boolean hasDisplayName() {
		return false;
	}

	public boolean hasDisplayName(IDataContainer iDataContainer) {
		return false;
	}

	public Object isAlphabeticOrder() {
		return null;
	}

	public boolean isHDS() {
		return false;
	}
}
