// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.awt.Font;

public class FontSets {

	public FontSets() {
	}

	public static String[] getAllFonts() {
		return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	public static Font getFont(String string, int i, int i2) {
		return null;
	}

	public static int getTrueFontStyleForUser(String string, int i) {
		return 0;
	}

	public static int getTrueTypeFontStyle(String string) {
		return 0;
	}
}
