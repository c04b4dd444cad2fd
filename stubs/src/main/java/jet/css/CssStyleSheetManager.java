// Stand-in for a class of the missing report engine, written from its callers.
// The report styles are the style sheets <name>.css of the engine's style folder (ReportEnv.stylePath),
// each named "<name><CSS>".
package jet.css;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import jet.ReportEnv;

public class CssStyleSheetManager {

	private static final String CSS = "<CSS>";

	public CssStyleSheetManager() {
	}

	/** The file of a style "<name><CSS>", or null when there is none. */
	public static String getSuportStyleFullPath(String string) {
		File f = new File(ReportEnv.stylePath, (string.endsWith(CSS) ? string.substring(0, string.length() - CSS.length()) : string) + ".css");
		return f.isFile() ? f.getPath() : null;
	}

	public static List getSupportStyleNameList() {
		List names = new ArrayList();
		File[] files = new File(ReportEnv.stylePath).listFiles((dir, name) -> name.endsWith(".css"));
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			names.add(name.substring(0, name.length() - ".css".length()) + CSS);
		}
		return names;
	}
}
