// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DHTMLToolkitImpl extends DHTMLToolkit {

	public DHTMLToolkitImpl() {
	}

	public DHTMLToolkitImpl(DHTMLService dHTMLService) {
	}

	public static PropertyMessageResourcesFactory getMessageFactory(String string) {
		return null;
	}
}
