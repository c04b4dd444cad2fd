// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.impl;

import jet.util.link.PropValueProvider;

public class PropValueProviderImpl extends PropValueProvider {

	public PropValueProviderImpl() {
	}

	public PropValueProviderImpl(Object object) {
	}
}
