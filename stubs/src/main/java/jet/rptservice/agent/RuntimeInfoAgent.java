// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.agent;

import jet.util.RuntimeInfo;

public class RuntimeInfoAgent {

	public RuntimeInfoAgent() {
	}

	public RuntimeInfoAgent(RuntimeInfo runtimeInfo, boolean b) {
	}

	public Object isHighPrecision() {
		return null;
	}
}
