// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class SystemTools {

	public SystemTools() {
	}

	public static int getCPUs() {
		return Runtime.getRuntime().availableProcessors();
	}
}
