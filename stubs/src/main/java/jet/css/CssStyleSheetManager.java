// Stand-in for a class of the missing report engine, written from its callers.
package jet.css;

import java.util.List;

public class CssStyleSheetManager {

	public CssStyleSheetManager() {
	}

	public static String getSuportStyleFullPath(String string) {
		return null;
	}

	public static List getSupportStyleNameList() {
		return null;
	}
}
