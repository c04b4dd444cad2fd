// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.legendLogicImpl;

import jet.va.legendLogic.LegendEnv;

public class LegendEnvImpl extends LegendEnv {

	public LegendEnvImpl() {
	}
}
