/*
 * Forms the base of actions. `init` takes locale, service context, VFS and process from the
 * environment and removes the ticket parameter. `doAction` then runs `checkActionEnv`,
 * `beforeAction` and the overridable `_doAction`, and always finishes with `afterAction`. Any
 * throwable becomes an error result, which is stored in the environment. `doAction` returns that
 * result's error code. The environment is set on `Context` in `beforeAction` and released by
 * `Context.destroy` in `afterAction`.
 */
package com.mirevo.web.service.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.service.ActionEnvImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileSystem;

import java.util.Locale;

/**
 * Abstract action to be extended to provides customized actions.
 */
@SuppressWarnings({
    "serial", "deprecation"
})
public class AbstractAction0 implements Action
{
  // These are filled by `init`, so `init` must run before `doAction`.
  protected ActionEnv E;
  protected ServiceContext ctx;
  protected Locale locale;
  protected VFileSystem vfs;
  protected com.mirevo.web.vfs.Process proc;

  private String ticket;
  private long startTime = 0;
  // Holds the request parameter string captured in `beforeAction` for both trace lines. It stays
  // null when tracing is off.
  private String afterAction;

  /*
   *  (non-Javadoc)
   * @see com.mirevo.web.Action#init(com.mirevo.web.ActionEnv)
   */
  public void init(ActionEnv E)
  {
    this.E = E;
    this.locale = E.getUserInfo().getLocale();

    ctx = (ServiceContext) E.getAttribute("ServiceContext");
    vfs = (VFileSystem) E.getAttribute("VFS");
    proc = E.getProc();

    proc.access(proc.getLastAccessedTime());

    //
    // Handle ticket for each action
    //
    ActionParameter params = E.getActionParameter();
    // Removing the ticket keeps it out of the parameters that `_doAction` later sees.
    String vmticket = (String) params.removeParamter("j$vm_ticket");
    this.ticket = (vmticket != null) ? vmticket : null;
  }

  public ActionEnv getActionEnv()
  {
    return E;
  }

  public void beforeAction()
  {
    Context.setActionEnv(E);
    startTime = System.currentTimeMillis();

    if (Logger.T)
    {
      afterAction = E.getActionParameter().getRequestParameters().toString();
      StringBuilder sb = new StringBuilder("B-0-");
      sb.append(E.getActionName());
      sb.append(" session=").append(proc.getAttribute("http-session")).append(":").append(proc.getAttribute("ussid"));
      sb.append(" pid=").append(E.getPID());
      sb.append(" ticket=").append(ticket);
      sb.append(" module=").append(E.getModuleName());
      sb.append(" action=").append(E.getActionName());
      sb.append("\n  params=").append(afterAction);
      Logger.logT(sb.toString());
    }
  }

  /*
   *  (non-Javadoc)
   * @see com.mirevo.web.Action#doAction()
   */
  public int doAction()
  {
    ActionResult result = null;
    int ret = 0;
    try
    {
      // If `checkActionEnv` throws, `beforeAction` is skipped. `startTime` then stays 0, so the
      // traced cost equals the current epoch milliseconds.
      checkActionEnv();
      beforeAction();

      result = _doAction(E.getActionParameter());
    }
    catch (Throwable t)
    {
      WRException wre = (t instanceof WRException) ? (WRException) t : new WRException(16711681, t);
      Logger.logE(wre);
      result = new ActionResultImpl(wre);
    }
    finally
    {
      // `result` is null only when `_doAction` returns null. In that case nothing is stored in the
      // environment and 0 is returned.
      if (result != null)
      {
        ((ActionEnvImpl) E).setResult(result);
        ret = result.getErrorCode();
      }
      // Runs even when the action failed, so NLS and context cleanup always happen.
      afterAction(ret);
    }
    return ret;
  }

  protected void setNlsEnvPath()
  {
    String appid = E.getAppID();
    String prodid = E.getProductID();
    // For example, process path "/proc/p1" with appid "a", no product and rptset "r" gives
    // "/proc/p1/nlsEnv/a/r".
    String path = proc.getPath() + "/nlsEnv";
    if (appid != null)
    {
      path += "/" + appid;
    }
    if (prodid != null)
    {
      path += "/" + prodid;
    }
    String rptsetid = E.getRptsetID();
    if (rptsetid != null)
    {
      path += "/" + rptsetid;
    }
    Context.setNlsEnvPath(path);
  }

  /*
   *  (non-Javadoc)
   * @return
   * @see com.mirevo.web.Action#isRestricted()
   */
  public boolean isRestricted()
  {
    // Actions are restricted by default, and subclasses return false to opt out.
    return true;
  }

  /*
   *  (non-Javadoc)
   * @return
   * @see com.mirevo.web.Action#getTicket()
   */
  public String getTicket()
  {
    return ticket;
  }

  public void afterAction(int errcode)
  {
    NLSKit.clearThreadLocal();

    String pid = E.getPID();
    if (Logger.T)
    {
      long cost = System.currentTimeMillis() - startTime;
      StringBuilder sb = new StringBuilder("A-");
      // The error code is written in hex, so a successful action logs as "A-0-".
      sb.append(Integer.toHexString(errcode)).append("-");
      sb.append(E.getActionName());
      sb.append(" session=").append(proc.getAttribute("http-session")).append(":").append(proc.getAttribute("ussid"));

      sb.append(" pid=").append(pid);
      sb.append(" ticket=").append(ticket);

      sb.append(" module=").append(E.getModuleName());
      sb.append(" action=").append(E.getActionName());

      sb.append(" cost=").append(cost);
      sb.append("\n  params=").append(afterAction);
      Logger.logT(sb.toString());
    }

    Context.destroy();
  }

  protected void checkActionEnv() throws WRException
  {
    E.checkEnv();
    setNlsEnvPath();
  }

  protected ActionResult _doAction(ActionParameter parameter)
  {
    // By default the action returns an empty result with no payload.
    return new ActionResultImpl();
  }

  protected void traceResultSize()
  {
  }

  public void run()
  {
  }

  public ServiceContext getServiceContext()
  {
    return ctx;
  }

  protected AbStructuredEngine getStructuredEngine()
  {
    // The engine is the `engine` attribute of the report set directory. It is null when the
    // environment has no such directory.
    VFile rptset = E.getRptsetDir();
    if (rptset != null)
    {
      return (AbStructuredEngine) rptset.getAttribute("engine");
    }
    return null;
  }

  protected void getCurrentStatus()
  {
    // Marks the current report as dirty through the structured engine.
    getStructuredEngine().getWebReport().getReportInfo().setIsDirtyReport(true);
  }
}
