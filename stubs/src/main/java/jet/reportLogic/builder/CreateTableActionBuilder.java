// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TableInfo;

public class CreateTableActionBuilder {

	public CreateTableActionBuilder() {
	}

	public CreateTableActionBuilder(TableInfo tableInfo, DisplayFieldInfo displayFieldInfo) {
	}

	public Action build() {
		return null;
	}
}
