// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service.builder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import jet.api.CatalogAPI;
import jet.web.dhtml.DHTMLRptSheet;
import jet.webreport.util.JNode;

public class ResourceTreeBuilder {

	public ResourceTreeBuilder() {
	}

	public ResourceTreeBuilder(DHTMLRptSheet dHTMLRptSheet) {
	}

	public ResourceTreeBuilder(String string, String string2) {
	}

	public Object buildCatalogDSTree(CatalogAPI catalogAPI, String string) {
		return null;
	}

	public JNode buildComponentDSTree(String string, String string2, String string3, String string4) {
		return null;
	}

	public JNode buildCubeNode(String string, String string2, String string3, HashMap hashMap) {
		return null;
	}

	public Object buildReportDSTree(String string, String string2, String string3) {
		return null;
	}

	public JNode buildReportDSTree(String string, String string2, String string3, String string4, HashSet hashSet) {
		return null;
	}

	public static Properties getDefaultSetting(Properties properties) {
		return null;
	}

	public void setCatName(String string) {
	}
}
