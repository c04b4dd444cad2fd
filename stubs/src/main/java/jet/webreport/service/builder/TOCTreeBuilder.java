// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service.builder;

import java.util.Properties;
import jet.webreport.util.JNode;

public class TOCTreeBuilder {

	public TOCTreeBuilder() {
	}

	public TOCTreeBuilder(String string) {
	}

	public JNode buildTOCTree(String string, String string2, boolean b, String string3, Properties properties) {
		return null;
	}

	public static Properties getDefaultSetting(Properties properties) {
		return null;
	}
}
