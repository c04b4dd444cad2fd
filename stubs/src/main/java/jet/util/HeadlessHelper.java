// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class HeadlessHelper {

	public HeadlessHelper() {
	}

	public static int getScreenResolution() {
		return 0;
	}
}
