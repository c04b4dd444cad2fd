// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.servlets;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class JRServlet {

	public JRServlet() {
	}

	public void init(ServletConfig servletConfig) throws ServletException {
	}
}
