// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import com.mirevo.web.modules.component.service.MapRenderImpl;
import java.awt.Font;
import java.util.Collection;

public class TextBreaker {

	public TextBreaker() {
	}

	public TextBreaker(String string, Font font, int i) {
	}

	/** The height of the text's lines in the font: one font size a line. */
	public static float charsHeight(String string, Font font, boolean b) {
		return (string == null ? 1 : string.split("\n", -1).length) * font.getSize2D();
	}

	public static int charsWidth(String string, Font font) {
		return 0;
	}

	public static int charsWidth(String string, Font font, boolean b) {
		return 0;
	}

	public static MapRenderImpl getDefaultToolkit() {
		return null;
	}

	public HashVector process() {
		return null;
	}

	public Collection<? extends Object> process(boolean b) {
		return null;
	}

	public void setFont(Font font) {
	}

	public void setMaxWidth(int i) {
	}

	public void setText(String string) {
	}
}
