// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.structurengine.engine.SEngineConditionCtrlExpander;

public class MemoryCacheConditionCtrlExpander implements IConditionControlExpander {

	public MemoryCacheConditionCtrlExpander() {
	}

	public MemoryCacheConditionCtrlExpander(SEngineConditionCtrlExpander sEngineConditionCtrlExpander) {
	}
}
