// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.service;

import java.util.Hashtable;

public class CreateObjectService {

	public CreateObjectService() {
	}

	public Object createLabel(String string, Hashtable hashtable, int i) {
		return null;
	}
}
