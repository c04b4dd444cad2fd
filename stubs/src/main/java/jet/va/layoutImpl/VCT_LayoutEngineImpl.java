// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl;

import jet.va.layout.ComponentLayoutEngine;

public class VCT_LayoutEngineImpl extends ComponentLayoutEngine {

	public VCT_LayoutEngineImpl() {
	}
}
