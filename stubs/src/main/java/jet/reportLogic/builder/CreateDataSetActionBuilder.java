// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

public class CreateDataSetActionBuilder {

	public CreateDataSetActionBuilder() {
	}

	public CreateDataSetActionBuilder(int i, String[] strings) {
	}

	public CreateDataSetActionBuilder(int i, String[] strings, String string) {
	}

	public Action build() {
		return null;
	}
}
