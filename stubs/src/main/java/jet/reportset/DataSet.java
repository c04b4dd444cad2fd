// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import jet.controls.JetString;
import jet.controls.JetNumber;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.IExpressionInfo;

public class DataSet extends JetRptObject implements jet.controls.JetContainable {

	// Where the rows come from: a query or a business view of a data source of a catalog.
	public JetNumber datasetType = new JetNumber(this, "DataSetType", 0);

	public JetString catalog = new JetString(this, "Catalog");

	public JetString dataSource = new JetString(this, "DataSource");

	public JetString query = new JetString(this, "Query");

	public JetString businessView = new JetString(this, "BusinessView");

	public JetNumber resourceType = new JetNumber(this, "DataResourceType", 0);

	public JetString policy = new JetString(this, "SecurityPolicy");

	private IExpressionInfo preFilter;

	// The report set that holds it.
	JetRptReportSet set;

	public DataSet() {
	}

	public boolean fromBl() {
		return businessView.get() != null;
	}

	public <R> R getBlName() {
		return (R) businessView.get();
	}

	public int getDataResourceType() {
		return resourceType.intValue();
	}

	public String getDataSourceName() {
		return dataSource.get();
	}

	public int getDatasetType() {
		return datasetType.intValue();
	}

	public int getMappingListSrc() {
		return 0;
	}

	public int getMappingListType() {
		return 0;
	}

	public IExpression getPreIExpression() {
		return preFilter == null ? null : preFilter.getIExp();
	}

	public IExpressionInfo getPreIExpressionWithName() {
		return preFilter;
	}

	public QueryInfo getQueryInfo() {
		return new QueryInfo(catalog.get(), dataSource.get(), query.get(), businessView.get(), getDataResourceType());
	}

	public String getQueryName() {
		return query.get();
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

	void setPreFilter(IExpressionInfo filter) {
		preFilter = filter;
	}
}
