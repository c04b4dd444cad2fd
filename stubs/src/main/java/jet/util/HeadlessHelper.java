// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class HeadlessHelper {

	public HeadlessHelper() {
	}

	// The screen's resolution (dots per inch); a server without a screen takes 96.
	public static int getScreenResolution() {
		return java.awt.GraphicsEnvironment.isHeadless() ? 96 : java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
	}
}
