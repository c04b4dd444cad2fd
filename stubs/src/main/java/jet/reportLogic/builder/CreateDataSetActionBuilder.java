// Stand-in for a class of the missing report engine, written from its callers.
// A new data set of the given type over catalog, data source, query, business view and resource type
// (in that order), with an optional security policy.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.reportLogic.action.Action;
import jet.reportset.JetRptDataSet;

public class CreateDataSetActionBuilder {

	private int type;

	private String[] params;

	private String policy;

	public CreateDataSetActionBuilder() {
	}

	public CreateDataSetActionBuilder(int i, String[] strings) {
		this(i, strings, null);
	}

	public CreateDataSetActionBuilder(int i, String[] strings, String string) {
		type = i;
		params = strings;
		policy = string;
	}

	public Action build() {
		return () -> {
			JetRptDataSet ds = new JetRptDataSet();
			ds.datasetType.set(Integer.valueOf(type));
			ds.catalog.set(params[0]);
			ds.dataSource.set(params[1]);
			ds.query.set(params[2]);
			ds.businessView.set(params[3]);
			ds.resourceType.set(Integer.valueOf(params[4]));
			ds.policy.set(policy);
			return Collections.singletonList(ds);
		};
	}
}
