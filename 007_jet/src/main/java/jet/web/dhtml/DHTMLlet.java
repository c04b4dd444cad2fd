/*
 * Main DHTML action servlet: service checks login for every request before dispatching GET and
 * POST. doGet parses the request into an ActionParam, decides whether the action is blocked, run
 * directly or run on a worker thread, and renders the resulting context through
 * WebActLogic.buildView. A threaded action is registered with Worker under a task id, and while it
 * still runs a status view carrying that id is returned. A later request with op 148 collects the
 * result. doPost handles multipart uploads itself and passes everything else to doGet.
 */
package jet.web.dhtml;

import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.JRException;
import jet.web.dhtml.task.Action;
import jet.web.dhtml.task.Worker;
import jet.web.dhtml.util.ActionParam;
import jet.web.dhtml.util.WebUtil;

public class DHTMLlet extends HttpServlet
{
  private ServletContext servletContext;
  private ClientContext checkLogin;

  public void destroy()
  {
    super.destroy();
  }

  public void init(ServletConfig config)
    throws ServletException
  {
    super.init(config);
    this.servletContext = config.getServletContext();

    this.checkLogin = ClientContext.newInstance(this.servletContext);
  }

  public void service(ServletRequest req, ServletResponse rsps)
    throws ServletException, IOException
  {
    HttpServletRequest request = (HttpServletRequest)req;
    HttpServletResponse response = (HttpServletResponse)rsps;
    String PID = null;
    try
    {
      PID = checkLogin.checkLogin(request, response);
      if (PID == null) {
        return;
      }
    }
    catch (WRException wre) {
      request.setAttribute("warning", true);
      DHTMLUtil.sendToErrorpage(request, response, wre, true, false);
      return;
    }
    String method = request.getMethod();
    if ("GET".equalsIgnoreCase(method)) {
      doGet(request, response);
    } else if ("POST".equalsIgnoreCase(method)) {
      doPost(request, response);
    } else
      super.service(request, response);
  }

  public void doGet(HttpServletRequest req, HttpServletResponse rsps)
    throws ServletException, IOException
  {
    DHTMLClientService dhtmlSvr = null;
    Hashtable context = null;

    String PID = DHTMLUtil.GetPID(req);
    try
    {
      dhtmlSvr = DHTMLServiceFactory.getDHTMLClientService(PID);

      dhtmlSvr.getDHTMLConfig();
      ActionParam actionInfo = WebActLogic.parseRequest(req);

      int opId = actionInfo.getActionOP();
      String jrdAction = (String)actionInfo.get("jrd_action");
      // An export request is forced to op 51, and the op entry is rewritten so that the dispatcher
      // and buildView see the same op as opId.
      if ("ExportAction".equals(jrdAction)) {
        opId = 51;
        actionInfo.put("op", Integer.toString(opId));
      }

      // The ad hoc check applies only when the server's web page options do not enable web ad hoc.
      boolean needCheck = !this.checkLogin.getHttpRptServer(PID, new HttpServletRequest[0]).getServerEnv().getWebPageOptions().isWebAdHoc();

      // When the check applies and canDoAction returns true, the action is not run; the context
      // instead points at the alert page with a localized message.
      if ((needCheck) && (canDoAction(opId, actionInfo))) {
        context = new Hashtable();
        context.put("targeturi", "actionjsp/alert.jsp");
        context.put("alertMsgId", 
          WebActLogic.getMsgFactory(req).getMessage("31013249")); } else {
        // Op 148 collects a threaded action started earlier. Other ops run only when the service's
        // canDoAction returns 0; otherwise context stays null and buildView still gets called with
        // it.
        if (opId == 148)
        {
          String taskid = (String)actionInfo.get("actiontaskid");
          context = getActionResult(taskid); } else if (dhtmlSvr.canDoAction(opId) == 0)
        {
          if (useMultiThread(req, opId))
            context = runAction(dhtmlSvr, actionInfo);
          else {
            context = dhtmlSvr.dispatch(actionInfo);
          }
        }
      }

      WebActLogic.buildView(actionInfo, context, getServletContext(), req, 
        rsps);
    } catch (Throwable e) {
      // Socket errors, whether thrown directly or as the cause, are dropped with no response.
      // Anything else goes to the error page as a WRException, and a JRException, directly or as
      // the cause of a JDException, gets keyword 327680 instead of the default 16711681.
      if ((!(e instanceof SocketException)) && (!(e.getCause() instanceof SocketException)))
      {
        int keyword = 16711681;
        if ((e instanceof JRException)) {
          keyword = 327680;
        } else if (((e instanceof JDException)) && ((e.getCause() instanceof JRException)))
        {
          keyword = 327680;
        }
        WRException re = e instanceof WRException ? (WRException)e : 
          new WRException(keyword, e, new String[0]);
        DHTMLUtil.sendToErrorpage(req, rsps, re, true, false);
      }
    }
  }

  /**
   * Starts the action thread and checks on it at once. An action that has already finished returns
   * its result in this request; otherwise the status view comes back after a 300 ms pause.
   */
  private Hashtable runAction(DHTMLClientService service, ActionParam actionInfo) throws InterruptedException, JDException
  {
    Action act = new Action(service, actionInfo);
    act.start();
    String taskId = act.getTaskId();
    return getActionResult(taskId);
  }

  /**
   * Op 137 always runs on the request thread. For any other op the user's
   * dhtml.is.multi.thread.do.action preference decides. It is parsed with Boolean.valueOf, so a
   * missing value or anything other than a case-insensitive "true" means no thread.
   */
  private boolean useMultiThread(HttpServletRequest request, int opId)
  {
    boolean use = true;
    switch (opId)
    {
    case 137:
      return false;
    }
    String value = DHTMLUtil.getPreferenceValue(request, "dhtml.is.multi.thread.do.action");
    use = Boolean.valueOf(value).booleanValue();
    return use;
  }

  /**
   * A finished action is removed from Worker whether it failed or not. Its stored JDException is
   * then rethrown, or its result returned.
   */
  private Hashtable getActionResult(String taskid) throws JDException {
    Action act = (Action)Worker.getWorker(taskid);
    Hashtable result;
    if (act.isAlive()) {
      try {
        Thread.sleep(300L);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
      result = new Hashtable();
      result.put("actiontaskid", taskid);
      result.put("targeturi", "actionjsp/get_asynchronous_action_status.jsp");
      return result;
    }
    result = act.getResult();
    JDException e = act.e;
    Worker.removeWorker(taskid);
    if (e != null) {
      throw e;
    }
    return result;
  }

  private Hashtable queueFullView(Hashtable result)
  {
    result.put("targeturi", "actionjsp/open_queueFull.jsp");
    return result;
  }

  private Hashtable queueConfirmView(Hashtable result) {
    result.put("oldop", result.get("op"));
    result.put("targeturi", "actionjsp/open_queueConfirm.jsp");
    return result;
  }

  public void doPost(HttpServletRequest req, HttpServletResponse rsps) throws ServletException, IOException
  {
    Hashtable context = null;
    try
    {
      // Multipart posts skip doGet: the parsed upload is checked as a PDF digital ID and rendered
      // with the op set to -9999. All other posts are handled exactly like GET.
      if (WebUtil.isMultiPart(req)) {
        ActionParam actionInfo = WebActLogic.parseRequest(req);
        context = WebActLogic.checkPdfDigitalID(actionInfo, req);
        actionInfo.setActionOP(-9999);

        WebActLogic.buildView(actionInfo, context, getServletContext(), 
          req, rsps);
      } else {
        doGet(req, rsps);
      }
    } catch (Throwable e) {
      if ((!(e instanceof SocketException)) && (!(e.getCause() instanceof SocketException)))
      {
        int keyword = 16711681;
        if ((e instanceof JRException)) {
          keyword = 327680;
        } else if (((e instanceof JDException)) && ((e.getCause() instanceof JRException)))
        {
          keyword = 327680;
        }
        WRException re = e instanceof WRException ? (WRException)e : 
          new WRException(keyword, e, new String[0]);
        DHTMLUtil.sendToErrorpage(req, rsps, re, true, false);
      }
    }
  }

  /**
   * OPS_ADHOC is indexed by op id: an entry of 1 gives true, 2 defers to checkLogin, and anything
   * else gives false. An op id outside the array throws, and doGet turns that into an error page.
   */
  private boolean canDoAction(int opID, ActionParam actionInfo)
  {
    switch (DHTMLConstant.OPS_ADHOC[opID]) {
    case 1:
      return true;
    case 2:
      return checkLogin(opID, actionInfo);
    }
    return false;
  }

  /**
   * Only op 52 is narrowed: it returns true only when none of Invisible, isExpandData and AutoFit
   * is present in the action parameters.
   */
  private boolean checkLogin(int opID, ActionParam actionInfo)
  {
    if (opID != 52)
      return true;
    return 
      (actionInfo.get("Invisible") == null) && 
      (actionInfo.get("isExpandData") == null) && 
      (actionInfo.get("AutoFit") == null);
  }
}
