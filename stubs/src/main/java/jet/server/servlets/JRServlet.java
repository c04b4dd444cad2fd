// Stand-in for a class of the missing report engine, written from its callers.
// The server's servlet base: a plain HTTP servlet (DHTMLRunReportlet is mapped in web.xml).
package jet.server.servlets;

import javax.servlet.http.HttpServlet;

public class JRServlet extends HttpServlet {

	public JRServlet() {
	}
}
