// Stand-in for a class of the missing report engine, written from its callers.
// Its type codes name the engine's chart title labels (0..6), which this repo does not hold.
package jet.api;

import java.awt.Font;

public class TitleInfo {

	public Font font;

	public String txt;

	public int type;

	public TitleInfo() {
	}

	public static String getType(int i) {
		return null;
	}
}
