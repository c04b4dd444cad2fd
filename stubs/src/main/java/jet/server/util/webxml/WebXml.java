// Stand-in for a class of the missing report engine, written from its callers.
// Reads the servlets of the web program's WEB-INF/web.xml: class name -> servlet name, and the path each is mapped to.
package jet.server.util.webxml;

import java.io.InputStream;
import java.util.Hashtable;
import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebXml {

	private final Hashtable servletClassMap = new Hashtable();
	private final Hashtable paths = new Hashtable();

	public WebXml() {
	}

	public static WebXml getInstance(ServletContext servletContext) {
		WebXml wx = new WebXml();
		try (InputStream in = servletContext.getResourceAsStream("/WEB-INF/web.xml")) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList servlets = doc.getElementsByTagName("servlet");
			for (int i = 0; i < servlets.getLength(); i++) {
				Element s = (Element) servlets.item(i);
				wx.servletClassMap.put(text(s, "servlet-class"), text(s, "servlet-name"));
			}
			NodeList mappings = doc.getElementsByTagName("servlet-mapping");
			for (int i = 0; i < mappings.getLength(); i++) {
				Element m = (Element) mappings.item(i);
				NodeList patterns = m.getElementsByTagName("url-pattern");
				for (int j = 0; j < patterns.getLength(); j++) {
					String p = patterns.item(j).getTextContent().trim();
					if (p.startsWith("/") && !wx.paths.containsKey(text(m, "servlet-name"))) {
						wx.paths.put(text(m, "servlet-name"), p.endsWith("/*") ? p.substring(0, p.length() - 2) : p);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Can not read /WEB-INF/web.xml", e);
		}
		return wx;
	}

	private static String text(Element e, String tag) {
		return e.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	public String getPathByServletClass(String string) {
		Object name = servletClassMap.get(string);
		return name == null ? null : (String) paths.get(name);
	}

	public Hashtable getServletClassMap() {
		return servletClassMap;
	}
}
