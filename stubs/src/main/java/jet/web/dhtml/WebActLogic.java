// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.Hashtable;
import java.util.Map;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.util.ActionParam;

public class WebActLogic {

	public WebActLogic() {
	}

	public static void buildView(ActionParam actionParam, Hashtable hashtable, ServletContext servletContext, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
	}

	public static Hashtable checkPdfDigitalID(ActionParam actionParam, HttpServletRequest httpServletRequest) {
		return null;
	}

	public static MsgFactory getMsgFactory(HttpServletRequest httpServletRequest) {
		return null;
	}

	public static PropertyMessageResourcesFactory getMsgFactory(String string, String string2, DHTMLClientService dHTMLClientService) {
		return null;
	}

	public static void parseB64PackParams(HttpServletRequest httpServletRequest, Hashtable hashtable) {
	}

	public static ActionParam parseRequest(HttpServletRequest httpServletRequest) {
		return null;
	}

	public static Map runReport(HttpServletRequest httpServletRequest, Map map, boolean b, boolean b2) {
		return null;
	}

	public static void sendToErrorpage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Throwable throwable, int i) {
	}
}
