// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.taglib;

import java.util.Hashtable;

public class TaglibLogic {

	public TaglibLogic() {
	}

	public static Hashtable getInfo(Hashtable hashtable) {
		return null;
	}
}
