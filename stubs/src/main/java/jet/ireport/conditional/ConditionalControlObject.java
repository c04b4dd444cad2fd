// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.conditional;

import java.util.List;

public class ConditionalControlObject {

	public ConditionalControlObject() {
	}

	public List getConditionalControlItems() {
		return null;
	}

	public List getDefaultControlledProperties() {
		return null;
	}
}
