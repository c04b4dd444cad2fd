// Stand-in for a class of the missing report engine, written from its callers.
// Report and catalog paths of the channel service resolve in the server's resource store (the
// web program's ResourceKit); a channel's results are those of its process (under the server's temp folder).
package jet.webreport.service;

import java.io.File;

import com.mirevo.web.WRException;
import com.mirevo.web.service.ServiceContext;

public class ResourceKit {

	public ResourceKit() {
	}

	public static String getCatalogByReport(String string, String string2) {
		return null;
	}

	// The real path of the store's catalog (latest version) for the user.
	public static String getCatalogPath(String string, String string2) {
		String path = com.mirevo.web.modules.resource.service.util.ResourceKit.getCatalogPathInfo(string2, -1, false, string).realPath;
		if (path == null)
			throw new WRException(262152, string2);
		return path;
	}

	// The real path of the store's report at the version (-1 the latest) for the user.
	public static String getReportRealPath(String string, String string2, int i) {
		return com.mirevo.web.modules.resource.service.util.ResourceKit.getReportsRealPath(string2, i, false, string);
	}

	// The folder where the sheet of the channel's process keeps its results: <temp>/<channel>/pagereport/<report set>/<sheet>
	public static String getResultTempPath(String string, String string2, String string3, String string4) {
		return new File(ServiceContext.getInstance().getTempDir(), string2 + File.separator + "pagereport" + File.separator + string3 + File.separator + string4).getPath();
	}
}
