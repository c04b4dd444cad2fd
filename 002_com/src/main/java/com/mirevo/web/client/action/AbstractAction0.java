/*
 * Base class for the client-side actions: it binds an action to its request environment, runs it
 * through a WebOSService, and writes or defers the reply. The dispatcher calls init, then
 * doAction, which brackets the work with beforeAction and afterAction. The work runs either inline
 * (sync) or on the context's executor through run, bounded by the action timeout. Subclasses
 * override _doAction and report through the handle* methods, which store the Result under this
 * action's ticket. When no result is ready, the client gets a reply carrying only the ticket.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.Result;
import com.mirevo.web.ResultObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.ParameterUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.vfs.VFileSystem;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AbstractAction0 implements Action {
    protected ActionEnv E;
    protected ClientContext ctx;
    protected UserInfo user;
    protected Locale locale;
    protected TimeZone timezone;

    protected HttpServletRequest req;
    protected HttpServletResponse res;
    /**
     * When true, doAction itself writes the stored Result (or its error) to the response; when
     * false, the action writes its own output.
     */
    protected boolean makeout = true;
    /**
     * Sync actions run on the calling thread; otherwise the work goes to the context's executor
     * and the caller waits at most the action timeout.
     */
    protected boolean isSync = false;
    protected WebOSService webos;
    protected VFileSystem VFS;
    protected com.mirevo.web.vfs.Process proc;
    private long startMillis = 0;
    private String logParams;
    /**
     * Key under which this action's Result is stored; it is also echoed to the client so it can
     * ask for a late result.
     */
    protected String ticket;

    @Override
    public void init(ActionEnv E) {
        this.E = E;
        this.ctx = (ClientContext) E.getAttribute("ClientContext");
        this.user = E.getUserInfo();
        if (user != null) {
            locale = user.getLocale();
            timezone = user.getTimeZone();
        } else {
            locale = Locale.getDefault();
            timezone = TimeZone.getDefault();
        }
        this.req = (HttpServletRequest) E.getAttribute("HttpServletRequest");
        this.res = (HttpServletResponse) E.getAttribute("HttpServletResponse");
        JMap reqParams = E.getActionParameter().getRequestParameters();
        // "makeout" is removed from the request parameters so it is not passed on to the service
        // call. DnLoadFileAction defaults to false because it streams the file body itself.
        if (reqParams.containsKey("makeout")) {
            makeout = (Boolean) reqParams.remove("makeout");
        } else if ("DnLoadFileAction".equals(E.getActionName())) {
            makeout = false;
        }

        // A missing "jrd_sync" parameter means asynchronous execution.
        isSync = (Boolean) reqParams.get("jrd_sync", Boolean.valueOf(false));

        this.VFS = ctx.getVFS();
        String pid = E.getPID();
        this.proc = (com.mirevo.web.vfs.Process) VFS.getProc().getFile(pid);
        // An incoming ticket is reused. Otherwise a new ID is generated and written back into the
        // parameters, so every later reader sees the same ticket.
        this.ticket = (String) E.getActionParameter().getParameter("j$vm_ticket");
        if (ticket == null) {
            ticket = Tools.getUniqueID().toString();
            E.getActionParameter().setParameter("j$vm_ticket", ticket);
        }
    }

    @Override
    public ActionEnv getActionEnv() {
        return E;
    }

    @Override
    public void beforeAction() {
        // The start time and the process action counter set here are read back by afterAction to
        // log the elapsed cost and the count of actions still running.
        startMillis = System.currentTimeMillis();
        proc.enterAction();
        if (Logger.T) {
            logParams = ParameterUtil.extractLogParams(E.getActionParameter().getRequestParameters());
            StringBuilder strB = new StringBuilder("B-0-").append(E.getActionName());
            strB.append(" session=").append(proc.getAttribute("http-session")).append(':').append(proc.getAttribute("ussid"));
            strB.append(" pid=").append(proc.getName());
            strB.append(" ticket=").append(ticket);
            strB.append(" sync=").append(isSync);
            strB.append(" module=").append(E.getModuleName());
            strB.append(" action=").append(E.getActionName());
            strB.append(" proc-actions=").append(proc.inAction());
            strB.append("\n  params=").append(logParams);
            Logger.logT(strB.toString());
        }
    }

    @Override
    public int doAction() {
        // Once beforeAction has run, the finally block always calls afterAction, even when a
        // TimeoutException or a WRException leaves the method.
        beforeAction();
        int result = 0;
        int bytes = 0;
        try {
            checkActionEnv();
            if (!this.isSync) {//return ticket to client
                // submit(this, result) runs run() on the executor. get throws TimeoutException
                // when the work outlasts ctx.getActionTimeout(), and ExecutionException when it
                // failed.
                ctx.getExecutorService().submit(this, result).get(ctx.getActionTimeout(), TimeUnit.MILLISECONDS);
            } else {
                Context.setActionEnv(E);
                result = _doAction(req, res);
            }
            if (makeout) {
                Result ret = E.getResult();
                // No stored Result is handled the same way as a timeout: the catch below answers
                // with the ticket alone.
                if (ret == null) {
                    Logger.logT("No result of " + E.getActionName() + " ticket=" + ticket);
                    throw new TimeoutException();
                }
                WRException wr = ret.getException();
                // The Result is written as a success message unless it reports failure and carries
                // a WRException.
                if (ret.isOK() || wr == null) {
                    bytes = Message.writeResultMessage(req, res, ret, locale);
                } else {
                    bytes = ctx.writeErrorMessage(req, res, wr, locale);
                }
            }
        } catch (TimeoutException e) {
            // The reply holds only the ticket. The work may still finish on the executor and store
            // its result for a later poll.
            ActionResultImpl r = new ActionResultImpl();
            r.setTicket(getTicket());
            if (makeout) {
                bytes = Message.writeResultMessage(req, res, r, locale);
            }
            return result;
        } catch (ExecutionException e) {
            Throwable t = e.getCause();
            // Failures are unwrapped from the executor. Anything other than a WRException is
            // wrapped with code 16711681, logged, and rethrown after afterAction has run.
            WRException wre = t instanceof WRException ? ((WRException) t) : new WRException(16711681, t);
            Logger.logE(wre);
            result = wre.getErrorCode();
            throw wre;
        } catch (Throwable e) {
            WRException wre = e instanceof WRException ? ((WRException) e) : new WRException(16711681, e);
            Logger.logE(wre);
            result = wre.getErrorCode();
            throw wre;
        } finally {
            // The byte count must be set before afterAction, which removes it and logs it.
            E.setAttribute("bytes", bytes);
            afterAction(result);
        }
        return result;
    }

    @Override
    public void afterAction(int errorCode) {
        // Must pair with enterAction in beforeAction, or the process counter drifts.
        proc.exitAction();
        if (Logger.T) {
            long cost = System.currentTimeMillis() - startMillis;
            int bytes = -1;
            // The attribute is removed here so it does not carry over; -1 is logged when no count
            // was recorded.
            Object o = E.rmvAttribute("bytes");
            if (o instanceof Integer) {
                bytes = ((Integer) o).intValue();
            }
            StringBuilder strB = new StringBuilder().append("A-").append(Integer.toHexString(errorCode)).append('-').append(E.getActionName());
            strB.append(" session=").append(proc.getAttribute("http-session")).append(':').append(proc.getAttribute("ussid"));
            strB.append(" pid=").append(proc.getName());
            strB.append(" ticket=").append(ticket);
            strB.append(" sync=").append(isSync);
            strB.append(" module=").append(E.getModuleName());
            strB.append(" action=").append(E.getActionName());
            strB.append(" proc-actions=").append(proc.inAction());
            strB.append(" cost=").append(cost);
            strB.append(" bytes=").append(bytes);
            strB.append("\n  params=").append(logParams);
            Logger.logT(strB.toString());
        }
        // Clears the action env installed in Context on the sync path.
        Context.destroy();
    }

    @Override
    public boolean isRestricted() {
        return true;
    }

    @Override
    public String getTicket() {
        return this.ticket;
    }

    /**
     * Resolves the WebOSService for this process ID into webos, which _doAction needs. A lookup
     * failure and a null service both raise code 524307.
     */
    protected void checkActionEnv() {
        String pid = E.getPID();
        try {
            webos = ctx.getWebOSService(pid);
        } catch (Throwable e) {
            throw new WRException(524307, e);
        }
        if (webos == null) {
            throw new WRException(524307, new Exception("Can not found WebOSService with PID " + pid));
        }
        E.checkEnv();
    }

    /**
     * Default work: the parameters are forwarded to webos.doAction for this PID. A success is
     * stored by handleActionResult; a failure is stored as an error Result instead of being
     * thrown, so the return value is the error code.
     */
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        Result result = null;
        try {
            result = webos.doAction(E.getPID(), E.getActionParameter());
            return handleActionResult(result);
        } catch (Throwable e) {
            WRException wre = e instanceof WRException ? ((WRException) e) : new WRException(16711681, e);
            return handleWRException(wre);
        }
    }


    @Override
    public void run() {
        // Runs on an executor thread, so E is installed in Context around the call and cleared
        // afterwards.
        Context.setActionEnv(E);
        _doAction(req, res);
        Context.destroy();
    }

    /**
     * Stores the result under this action's ticket in the env's results, the map
     * GetPendingResultsAction drains, and returns its error code.
     */
    protected final int handleActionResult(Result result) {
        ((ActionEnvImpl) E).setResult(getTicket(), result);
        return result.getErrorCode();
    }

    protected final int handleActionResult(ResultObject result) {
        return handleActionResult(new ActionResultImpl(result));
    }

    protected final int handleWRException(WRException wre) {
        return handleActionResult(new ActionResultImpl(wre));
    }

    protected final int handleDefaultSuccess() {
        return handleActionResult(new ActionResultImpl());
    }

    /**
     * The request is taken from the field, not passed in as a parameter.
     */
    protected int writeResponse(HttpServletResponse res, String msg) {
        return Message.writeResponse(req, res, msg);
    }
}
