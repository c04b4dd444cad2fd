// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util.webxml;

import java.util.Hashtable;
import javax.servlet.ServletContext;

public class WebXml {

	public WebXml() {
	}

	public static WebXml getInstance(ServletContext servletContext) {
		return null;
	}

	public String getPathByServletClass(String string) {
		return null;
	}

	public Hashtable getServletClassMap() {
		return null;
	}
}
