// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine.accessor.group;

import jet.formula.IGlobalVariableScope;

public class IGlobalVariableScopeImpl implements IGlobalVariableScope {

	public IGlobalVariableScopeImpl() {
	}
}
