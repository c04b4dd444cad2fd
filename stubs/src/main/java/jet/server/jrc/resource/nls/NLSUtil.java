// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrc.resource.nls;

import java.util.Locale;
import java.util.Properties;
import jet.server.api.http.HttpRptServer;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.nls.NLSDictionary;

public class NLSUtil {

	public NLSUtil() {
	}

	public static String getDisplayPath(HttpRptServer httpRptServer, String string, String string2, Locale locale, PropertyMessageResourcesFactory propertyMessageResourcesFactory) {
		return null;
	}

	// The dictionary of the server's global bundles (<home>/nls).
	public static NLSDictionary getGlobalNLSDictionary() {
		return new NLSDictionary(new jet.server.jrserver.GlobalNLSLibrary(new java.io.File(jet.ReportEnv.homePath, "nls")));
	}

	public static Properties getHtmlNavNLS(Locale locale) {
		return null;
	}
}
