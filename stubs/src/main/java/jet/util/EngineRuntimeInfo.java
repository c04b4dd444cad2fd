// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class EngineRuntimeInfo {

	public EngineRuntimeInfo() {
	}

	public static RuntimeInfo createDefaultRuntimeInfo() {
		return new RuntimeInfo();
	}
}
