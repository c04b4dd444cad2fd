// Stand-in for a class of the missing report engine, written from its callers.
// The names the engine gives the columns of each data container's rows; a container not yet mapped gets an
// empty map (its columns keep their names).
package jet.rptengine.util;

public class RuntimeColMapPool {

	private final java.util.Map<String, ContainerRuntimeNameMap> maps = new java.util.HashMap<String, ContainerRuntimeNameMap>();

	public RuntimeColMapPool() {
	}

	public void addContainerRuntimeNameMap(String string, ContainerRuntimeNameMap containerRuntimeNameMap) {
		maps.put(string, containerRuntimeNameMap);
	}

	public ContainerRuntimeNameMap getContainerMap(String string) {
		return maps.computeIfAbsent(string, ContainerRuntimeNameMap::new);
	}
}
