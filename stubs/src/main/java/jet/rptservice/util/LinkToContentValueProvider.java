// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.io.IOException;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.pub.LinkToContentContext;
import jet.rptservice.pub.LinkToContentInfo;

public class LinkToContentValueProvider {

	public LinkToContentValueProvider() {
	}

	public LinkToContentValueProvider(Object object, LinkToContentInfo linkToContentInfo, LinkToContentContext linkToContentContext, Object object2, EngineEnv engineEnv) {
	}

	public jet.connect.Record getResult() throws IOException {
		return null;
	}
}
