// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

public class RuntimeColMapPool {

	public RuntimeColMapPool() {
	}

	public void addContainerRuntimeNameMap(String string, ContainerRuntimeNameMap containerRuntimeNameMap) {
	}

	public ContainerRuntimeNameMap getContainerMap(String string) {
		return null;
	}
}
