// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.impl;

public class ParameterValueDescImpl {

	public ParameterValueDescImpl() {
	}

	public ParameterValueDescImpl(String[] strings) {
	}
}
