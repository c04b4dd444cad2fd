/*
 * Runs a report for a logged-in user and then sends the browser to the resulting view. For each
 * request it checks login, registers and configures a DHTML session for the request's session id,
 * and lets DHTMLUtil.runReport produce a result map whose errorMsg and targeturi keys choose the
 * response. Any Throwable along the way goes to the error page.
 */
package jet.web.dhtml;

import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Message;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.servlets.JRServlet;
import jet.webreport.client.DHTMLContext;

public class DHTMLRunReportlet extends JRServlet
{
  private ServletContext servletContext;
  private ClientContext clientContext;

  public void init(ServletConfig config)
    throws ServletException {
    super.init(config);
    this.servletContext = config.getServletContext();

    // A single ClientContext per servlet instance, used by every request for the login check.
    this.clientContext = ClientContext.newInstance(this.servletContext);
  }

  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    DHTMLClientService dhtmlSvr = null;

    try
    {
      String PID = this.clientContext.checkLogin(req, resp);
      if (PID == null) {
        return;
      }
      dhtmlSvr = DHTMLServiceFactory.getDHTMLClientService(PID);

      setupSession(req, resp, dhtmlSvr);

      Hashtable defaultDataSourcePack = new Hashtable();
      Map ht = DHTMLUtil.runReport(req, defaultDataSourcePack);

      // The outcome is chosen in this order. A null map ends the request with nothing written, and
      // a non-blank errorMsg is printed as plain response text. A blank or missing targeturi ends
      // it silently, and only otherwise is the browser redirected.
      if (ht == null){
        return;
      }
      String errorMsg = (String)ht.get("errorMsg");
      String targetURI = (String)ht.get("targeturi");

      if ((errorMsg != null) && (!errorMsg.trim().equals(""))) {
        resp.getWriter().print(errorMsg);
        return;
      }if ((targetURI == null) || (targetURI.trim().isEmpty())) {
        return;
      }
      Message.sendRedirect(req, resp, targetURI);
    }
    catch (Throwable wre) {
      DHTMLUtil.sendToErrorpage(req, resp, wre, true, false);
    }
  }

  public void doPost(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
  {
    doGet(req, resp);
  }

  /**
   * Creates the DHTML session for this session id and user name. It then records the skins,
   * context path, JSP path and the relative path of the DHTMLlet servlet in the config under that
   * same session id.
   */
  private void setupSession(HttpServletRequest req, HttpServletResponse resp, DHTMLClientService dhtmlSvr)
  {
    DHTMLConfig config = dhtmlSvr.getDHTMLConfig();

    String userName = DHTMLUtil.getUserName(req);
    String sessionId = DHTMLUtil.getSessionID(req);

    dhtmlSvr.createDHTMLSession(sessionId, userName);

    config.setDHTMLSkins(sessionId, 
      DHTMLContext.getSkins(req, this.servletContext).toString());
    config.setDHTMLContextPath(sessionId, 
      DHTMLContext.getContextPath(req));
    config.setDHTMLJspUrl(sessionId, 
      DHTMLContext.getRelativeJspPath(req));

    config.setDHTMLServletUrl(sessionId, null, 
      DHTMLContext.getRelativeLetPath(req, 
      "jet.web.dhtml.DHTMLlet"));
  }
}
