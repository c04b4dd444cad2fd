/*
 * Holds the process-wide state of the client tier. The constructor reads property files for action
 * factories, dictionaries, MIME types, UI resources and settings, finds the WebOS resource root,
 * builds the virtual file system (temp, usersession and the built-in help and webroot processes),
 * and starts a heartbeat daemon and an action thread pool. For each request, checkLogin resolves a
 * user-session id (ussid) and a process id (pid), then either reuses the process under /proc or
 * makes one through createSession. Processes are removed by killProcess, which ProcessDaemon calls
 * after hbTimeout without access and SessionExpiredListener calls when the server session expires.
 * newInstance must run before getInstance, and destroy tears everything down and clears the
 * singleton.
 */
package com.mirevo.web.client;

import com.mirevo.util.JRLoggerReg;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.Context;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.NLSProviderImpl;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.FontName;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PageTypes;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.JProperties;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.concurrent.GeneralTask;
import com.mirevo.web.util.concurrent.ReadWriteLock;
import com.mirevo.web.util.concurrent.TaskManager;
import com.mirevo.web.util.css.CssParser;
import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.LinkFile;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.MemvFile;
import com.mirevo.web.vfs.Process;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileSystem;

import guitools.toolkit.Unit;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Types;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.ReportEnv;
import jet.cs.util.APIUtil;
import jet.server.api.Authenticator;
import jet.server.api.ExpiryListener;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.api.admin.cfg.ConfigurationAdhocUpload;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.HttpUtil;
import jet.server.api.http.TooManyTimesException;
import jet.server.api.nls.FontNLSEntry;
import jet.server.api.nls.FormatNLSEntry;
import jet.server.api.nls.NLSEntry;
import jet.server.api.nls.NLSType;
import jet.server.api.nls.TextNLSEntry;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.intf.resource.NLSManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.service.ManagedService;
import jet.server.util.nls.NlsClientResource;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.webreport.client.DHTMLContext;

/**
 * Application context in Client Tier
 */
public class ClientContext {
    /**
     * Kept for the resource lookups made later: getResourcePaths in getLocatorPath and loadThemes,
     * getResourceAsStream for themes and the build lock file, and getRealPath for templates.
     */
    private ServletContext servletContext;

    /**
     * Keyed by factory class name, not by protocol: getActionFactory first maps a protocol to a
     * class name through factoryProps, then looks the instance up here. Protocols that share a
     * class therefore share one instance, and a class that failed to instantiate yields null.
     */
    private Map                  actionFactories;
    private JProperties          factoryProps;

    /**
     * Resource name to KVMapDef, parsed from uires.properties at construction; setUIResource can
     * add or replace entries later.
     */
    private Map uiResources;
    /**
     * Maps short dictionary keys to NLS ids. getDict, getUIDict and getWord fall back to the key
     * itself when no id is mapped.
     */
    private JProperties          dictMap;
    private JProperties          mimeTypes;
    private JProperties          contextProps;

    /**
     * Assigned once in the constructor by initVFS; every process, user-session and temp lookup in
     * this class goes through it.
     */
    protected VFileSystem        VFS = null;
    private TaskManager          taskManager = null;
    /**
     * Web-app path of the directory that contains the .webos marker, stored without its trailing
     * separator; page prefixes, theme lookup and the build lock path are all built from it.
     */
    private String               webOSRoot;
    /**
     * A LinkedHashMap keeps the order in which loadThemes found the theme directories, so
     * getThemesInfo lists the non-default themes in that order.
     */
    private LinkedHashMap		 themeParsers;
    private File                 tempDir;
    /**
     * Heartbeat period in milliseconds; 15000 unless configured otherwise.
     */
    private long                 heartBeatPeriod;
    /**
     * Idle time in milliseconds after which ProcessDaemon kills a process; it defaults to three
     * heartbeat periods.
     */
    private long                 hbTimeout;

    /**
     * True only when the servlet context attribute jrd.monitor holds Boolean true; the value is
     * also copied into every UserInfo.
     */
    private boolean              monitor;
    private SessionExpiredListener sessionListener;

    /**
     * Pool handed out by getExecutorService; destroy shuts it down.
     */
    private ExecutorService actionExecutor; 
    /**
     * Singleton set by newInstance and cleared by resetInstance during destroy.
     */
    private static ClientContext instance; 

    // server message ids put into the client dictionaries
    private static String[] messageKeys = {"2220468", "2220470", "2220469", "2222009", "22221036", "22221030",
            "22221311", "2221125"};

    // user info properties that are set by the server only
    private static final List serverUserKeys = Arrays.asList("publish", "isAdmin", "fileTypes", "fileSize",
            "http-session", "ussid", "jrd.monitor");

    /**
     * The class lock makes creation happen once even when several threads call this at the same
     * time. Later calls ignore their argument and return the existing instance. A failure in
     * DHTMLContext.init is only logged as a warning, and the new instance is still returned.
     */
    public static ClientContext newInstance(ServletContext _servletContext) { 
    	synchronized (ClientContext.class) {
    	    if (instance == null) {
    			instance = new ClientContext(_servletContext);   
    			try{
    			    DHTMLContext.init(_servletContext, instance.webOSRoot);    	
    			}
    			catch(Throwable _t){
    			    Logger.logW(new WRException(16711681, _t)); 
    			}
    		}
    	}
    	
    	return instance; 
    } 

    /**
     * Returns null before newInstance has run and again after destroy.
     */
    public static ClientContext getInstance() {
    	return instance; 
    }

    /**
     * The steps run in dependency order: the environment and temp directory first, then the
     * property files, the WebOS root, the VFS (which needs tempDir), the timing settings, the
     * daemon, the executor, the session listener, and finally the themes (which need webOSRoot).
     */
    private ClientContext(ServletContext _servletContext) {
    	this.servletContext = _servletContext;

        Properties props = System.getProperties();

        // Only set when absent, so a value already placed in the system properties is kept.
        if (!props.containsKey("jreport.context")) {
            props.put("jreport.context", _servletContext);
        }

    	// Runs before the remote-server check and the server lookups below, which read the
    	// environment it receives.
    	HttpUtil.initEnv(props); 
    	
        File homeDir = null;

        Object value = _servletContext.getAttribute("jrd.monitor");

        // Any non-Boolean attribute value, or no attribute at all, counts as false.
        monitor = value instanceof Boolean ? (Boolean)value : false;
        
        // In remote or monitor mode there is no server home, so homeDir stays null, initVFS skips
        // the svrhome mount, and the temp directory goes under java.io.tmpdir instead.
        if ((HttpUtil.isRemoteServer()) || monitor) {
	        String level = _servletContext.getInitParameter("jrd.rmilog.level");
	        // The init parameter wins over the system property; 4 is the fallback passed to
	        // parseInt when neither yields a number.
	        int logLevel = StringUtil.parseInt(level != null ? level : System.getProperty("jrd.rmilog.level"), 4);

	        JRLoggerReg.registerRMI();          
	        JRLoggerReg.getLogger("com.mirevo.util.JDLog").getLog().setLevel(logLevel, 1);
	        this.tempDir = new File(new File(System.getProperty("java.io.tmpdir"), "jreport"), "temp/webos");
        } else { 
        	// Local mode: the temp directory lives under the report server's home path, which
        	// initVFS also mounts as svrhome.
        	homeDir = new File(getHttpRptServer().getServerEnv().getHomePath());
        	this.tempDir = new File(homeDir, "temp/webos");
        }

        // The result of mkdirs is not checked; later writes into tempDir assume the directory
        // exists.
        if (!this.tempDir.exists()) {
            this.tempDir.mkdirs();
        }
        
        // The shared lang directory, mounted below as /temp/lang and linked into every process by
        // createSession.
        File langDir = new File(tempDir, "lang");
        if (!langDir.exists()) {
            langDir.mkdirs();
        }

        // Each entry maps a protocol to a factory class name. The instance is stored under the
        // class name, and a class that cannot be loaded or instantiated is logged and left out.
        this.actionFactories = new HashMap();

        for (Iterator iter = (this.factoryProps = Tools.getProperties("factory.properties")).entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry)iter.next();
            String protocol = (String)entry.getKey();
            String factoryClass = (String)entry.getValue();

            try {
                actionFactories.put(factoryClass, (ActionFactory)Class.forName(factoryClass).newInstance());
            } catch (Exception exp) {
                Logger.logE(new WRException(16711681, exp));
            }
        }

        this.dictMap = Tools.getProperties("dictmap.properties");
        this.mimeTypes = Tools.getProperties("mime-type.properties");

        this.uiResources = new HashMap();

        // An entry whose value is not valid JSON is logged and skipped; the other entries still
        // load.
        for (Iterator iter = (Tools.getProperties("uires.properties")).entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();

            try {
                KVMapDef resource = KVMapDef.parse((String)entry.getValue());
                this.uiResources.put(key, resource); 				
            } catch (JSONException exp) {
                Logger.logE(new WRException(196610, exp));
            }
        }

        // lookup webos root path
        this.webOSRoot = FileUtil.getFilePath(getLocatorPath(".webos"));
        // The search starts at the web-app root (see getLocatorPath).
        if (this.webOSRoot != null) {
            Logger.logI("WebOS resource path: " + this.webOSRoot);
            // Drops the final character of the directory path so webOSRoot has no trailing '/';
            // loadThemes and getWebBuildVersion add their own separators.
            this.webOSRoot = this.webOSRoot.substring(0, this.webOSRoot.length() - 1);
        } else {
            Logger.logE(new WRException(65538, "Can not locates WebOS"));
        }

        // Must follow the tempDir setup, because initVFS mounts tempDir as /temp and the built-in
        // processes receive it.
        this.VFS = initVFS(homeDir, this.tempDir);

        // Exposes the host lang directory as /temp/lang. createSession links each process to this
        // node instead of copying it.
        new HostDir(VFS.getTemp(), "lang", langDir.getAbsoluteFile());

        this.contextProps = Tools.getProperties("context.properties");

        // heart beat time
        String str = _servletContext.getInitParameter("jrd.heartbeat");
        str = (str != null ? str : System.getProperty("jrd.heartbeat"));
        // Precedence: init parameter, then system property, then context.properties, then 15000.
        // For example, with no settings anywhere the period is 15000 ms.
        this.heartBeatPeriod = StringUtil.parseLong(str != null ? str : this.contextProps.getProperty("jrd.heartbeat", "15000"), 15000L);

        str = _servletContext.getInitParameter("jrd.hbtimeout");
        // Precedence: init parameter, then system property, else three heartbeat periods; with the
        // 15000 ms default, hbTimeout becomes 45000 ms.
        this.hbTimeout = StringUtil.parseLong(str != null ? str : System.getProperty("jrd.hbtimeout"), heartBeatPeriod * 3);
        Logger.logI("ClientContext.init heartbeat=" + this.heartBeatPeriod + "ms hbtimeout=" + this.hbTimeout + "ms ustimeout=" + getMaxInactiveInterval() + " ms");

        this.taskManager = TaskManager.getInstance();

        // The daemon is left out only when the jrd.withoutdaemon system property is "true"; it is
        // otherwise scheduled with 1000 and 15000 as its timing arguments.
        if (!Boolean.parseBoolean(System.getProperty("jrd.withoutdaemon", "false"))) {
            taskManager.scheduleTask(new ProcessDaemon(), 1000L, 15000L);
        }

        final int NTHREADS = Runtime.getRuntime().availableProcessors();
		Logger.logT("Default action threads : " + NTHREADS); 

        String threads = _servletContext.getInitParameter("jrd.actionthreads");
        threads = (threads != null ? threads : System.getProperty("jrd.actionthreads"));
		Logger.logT("User arguments threads : " + threads);
        // The upper bound is never below the core size. With 8 processors, jrd.actionthreads "4"
        // gives 8, "20" gives 20, and a missing value falls back to Integer.MAX_VALUE.
        final int MAXTHREADS = Math.max(NTHREADS, StringUtil.parseInt(threads, Integer.MAX_VALUE));
		Logger.logT("Max action threads : " + MAXTHREADS);
		TimeUnit unit = TimeUnit.SECONDS;
		// A SynchronousQueue holds no tasks, so each submission needs an idle thread or a new one
		// up to MAXTHREADS. Beyond that, CallerRunsPolicy runs the task on the submitting thread.
		// Threads above the core count exit after 30 idle seconds.
		actionExecutor = new ThreadPoolExecutor(NTHREADS, MAXTHREADS, 30L, unit, new SynchronousQueue<Runnable>(), new ActionThreadFactory("ActionThread"), new ThreadPoolExecutor.CallerRunsPolicy());
		
		this.themeParsers = new LinkedHashMap();
		// The listener lets the expiry of a server session kill that session's processes; destroy
		// removes it again.
		UserSessionManager userSessionManger = getHttpRptServer().getUserSessionManager();
		sessionListener = new SessionExpiredListener();
		userSessionManger.addSessionExpiryListener(sessionListener);
		
		// Runs last because it reads webOSRoot and fills themeParsers, which are both set above.
		loadThemes();
    }

    public ServletContext getServletContext() {
    	return servletContext;
    }

    public String getWebOSRoot() {
        return this.webOSRoot;
    }

    public boolean isMonitor() {
        return monitor;
    }

    /**
     * With no request the default server is used; otherwise the first request decides which server
     * handles it.
     */
    public HttpRptServer getHttpRptServer(HttpServletRequest ... req) {
        return (req == null || req.length <= 0) ? HttpUtil.getHttpRptServer()
            : HttpUtil.dispatchHttpRptServer(req[0]);
    }

    /**
     * The built-in pids help and webroot, and null, use the request-based lookup. Any other pid
     * uses the server bound to it by createSession.
     */
    public HttpRptServer getHttpRptServer(String _pid, HttpServletRequest... _req) {
        return ("help".equals(_pid) || "webroot".equals(_pid) || _pid == null) 
        ? getHttpRptServer(_req) : HttpUtil.getBindedHttpRptServer(_pid);
    }

    /**
     * request deal with this class
     */
    public static class PathInfo {
        /**
         * The context path as given, or null when the source attribute was absent.
         */
        public String contextPath;
        public String servletPath;

        /**
         * The path below the servlet path, or fullPath when that prefix does not apply.
         */
        public String filePath;
        /**
         * The decoded request path below the context path, without its query, canonicalized; it
         * stays null when no URI was supplied.
         */
        public String fullPath;

        /**
         * Example: context "/app", servlet "/webos", URI "/app/webos/proc/12/main.html?x=1". The
         * context is cut off giving "/webos/proc/12/main.html?x=1", the query is stripped, so
         * fullPath is "/webos/proc/12/main.html" and filePath is "/proc/12/main.html".
         */
        public PathInfo(String _contextPath, String _servletPath, String _fullPath) {
            contextPath = _contextPath;
            servletPath = _servletPath;

            // Decoding happens first, so the length-based cuts below work on the decoded text.
            _fullPath = StringUtil.decode(_fullPath);
            if (_fullPath != null) {
                // Removes as many leading characters as the context path has, without checking
                // that the URI really starts with it.
                _fullPath = _fullPath.substring(_contextPath != null ? _contextPath.length() : 0);

                if (!_fullPath.startsWith("/")) {
                    _fullPath = "/" + _fullPath;
                }

                int qIdx = _fullPath.indexOf('?');
                if (qIdx != -1) {
                    _fullPath = _fullPath.substring(0, qIdx);
                }

                fullPath = _fullPath = FileUtil.getCanonicalPath(_fullPath);
                filePath = _fullPath;
            }

            // The servlet path is removed only when it is a strict prefix. A path equal to the
            // servlet path keeps filePath equal to fullPath rather than becoming empty.
            if (_servletPath != null && _fullPath != null && _fullPath.startsWith(_servletPath) && _servletPath.length() < _fullPath.length()) {
                filePath = _fullPath.substring(_servletPath.length());
            }
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("contextPath:").append(contextPath).append("\n");
            sb.append("servletPath:").append(servletPath).append("\n");
            sb.append("fullPath:").append(fullPath).append("\n");
            sb.append("filePath:").append(filePath);

            return sb.toString();
        }
    }

    /**
     * Describes the path the container is serving for this request.
     */
    public static PathInfo getPathInfo(HttpServletRequest _req) {
        String contextPath = _req.getContextPath();
        String servletPath = _req.getServletPath();
        String uri = _req.getRequestURI();

        return new PathInfo(contextPath, servletPath, uri);
    }

    /**
     * The container sets these javax.servlet.forward attributes only on forwarded requests.
     * Without them every field is null and fullPath stays null, which getServletPrefix uses to
     * detect "not forwarded".
     */
    public static PathInfo getForwardPathInfo(HttpServletRequest _req) {
        Object obj = null;

        obj = _req.getAttribute("javax.servlet.forward.context_path");
        String contextPath = (obj instanceof String) ? (String)obj : (obj != null ? obj.toString() : null);
        obj = _req.getAttribute("javax.servlet.forward.servlet_path");
        String servletPath = (obj instanceof String) ? (String)obj : (obj != null ? obj.toString() : null);
        obj = _req.getAttribute("javax.servlet.forward.request_uri");
        String uri = (obj instanceof String) ? (String)obj : (obj != null ? obj.toString() : null);
        return new PathInfo(contextPath, servletPath, uri);
    }

    /**
     * Same as getForwardPathInfo but reads the javax.servlet.include attributes that the container
     * sets during an include.
     */
    public static PathInfo getIncludePathInfo(HttpServletRequest _req) {
        Object obj = null;

        obj  = _req.getAttribute("javax.servlet.include.context_path");
        String contextPath = (obj instanceof String) ? (String)obj : (obj != null ? obj.toString() : null);
        obj = _req.getAttribute("javax.servlet.include.servlet_path");
        String servletPath = (obj instanceof String) ? (String)obj : (obj != null ? obj.toString() : null);
        obj  = _req.getAttribute("javax.servlet.include.request_uri");
        String uri = (obj instanceof String) ? (String)obj : (obj != null ? obj.toString() : null);

        return new PathInfo(contextPath, servletPath, uri);
    }

    /**
     * Builds a relative prefix from the current page back to the context root. It adds one "../"
     * per non-empty segment of the directory part of the original path (the forwarded one if
     * present), then drops one when the context path is non-empty. Example: directory part
     * /app/webos/proc/1/ has four segments; with context "/app" the result is "../../../".
     */
    public String getServletPrefix(HttpServletRequest _req) {
        PathInfo pathInfo = getPathInfo(_req);
        PathInfo forward  = getForwardPathInfo(_req);
        String context = forward.fullPath != null ? forward.contextPath + forward.fullPath : pathInfo.contextPath + pathInfo.fullPath;
        String[] strs = FileUtil.getFilePath(context).split("/");
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            if (str.length() > 0) {
                sb.append("../");
            }
        }

        final String contextPath = pathInfo.contextPath;
        String tmp = contextPath;

        if (tmp.startsWith("/")) {
            tmp = tmp.substring(1);
        }

        if (tmp.length() > 0) {
            // Removes one "../" because the first counted segment is the context name itself, and
            // the prefix should stop at the context root.
            sb.setLength(sb.length() - 3);
        }

        return sb.toString();
    }

    /**
     * Appends the WebOS root directory, without its leading '/', to the servlet prefix so pages
     * can reach WebOS resources relatively.
     */
    public String getPagePrefix(HttpServletRequest _req) {
        String prefix = getServletPrefix(_req);
        return prefix + FileUtil.getFilePath(webOSRoot).substring(1);
    }

    /**
     * Result of resolvePid. builtin is true only when the path names the help or webroot area, and
     * then pid holds that name.
     */
    private static class PIDObj {
    	String pid;
    	boolean builtin;
    }

    /**
     * Decides the request's process. resolveUssid authenticates and stashes the merged request
     * properties, and resolvePid finds a pid. The state is 2 for a ussid plus 1 for a non-empty
     * pid. 0: send a Basic challenge and return null. 1: a pid without a login raises a login
     * timeout. 2: create a new process. 3: reuse the pid only if its process belongs to the same
     * ussid. A returned pid also refreshes the process's access time.
     */
    public String checkLogin(HttpServletRequest _req, HttpServletResponse _resp) {
        String pid = null;        

        String ussid;
        try {
            ussid = resolveUssid(_req, _resp);
        } catch (Throwable exp) {
            throw (exp instanceof WRException ? (WRException)exp : new WRException(16711681, exp));
        }
        // The proxy-get shortcut from resolveUssid bypasses login and the pid checks and is served
        // as webroot.
        if ("HttpProxyGetAction".equalsIgnoreCase(ussid)) {
        	return "webroot";
        }
 
        int snum = ussid != null ? 2 : 0;
        // Reads and removes the properties that resolveUssid stashed, so they do not linger on the
        // request for later code.
        JProperties req = (JProperties)_req.getAttribute("__req-props__"); 
        _req.removeAttribute("__req-props__"); 
        
        PIDObj obj = resolvePid(_req); 
        // Help and webroot requests return before the state switch, so they never create or verify
        // a process.
        if (obj.builtin) {
        	return obj.pid;
        }

        if ((obj.pid != null) && (!obj.pid.isEmpty())) {
            snum++;
        }
 
        //0:need all info, 1:logout, 2:need PID, 3:have pid
        if (Logger.T) {
			StringBuilder log = new StringBuilder("ClientContext.checkLogin"); 
			log.append(" ussid=").append(ussid);
			log.append(" pid=").append(obj.pid);
			log.append(" status=").append(snum);
			log.append("\n  user-agent=").append(_req.getHeader("User-Agent")); 			  
			Logger.logT(log.toString());
		}
        
        switch (snum) {
          case 0: //send unauth page
              try {
                  sendUnauthorized(_req, _resp);
              } catch (Throwable exp) {
                  throw (exp instanceof WRException ? (WRException)exp : new WRException(16711681, exp));
              }

              break;
          case 1: //throw login timeout
              _req.removeAttribute("j$vm_pid");
              throw new WRException(524305);
          case 2: //return new pid
              // getUserInfo has already set the server-derived properties; the loop below adds the
              // client's jrd_prefer entries on top.
              UserInfo userInfo = getUserInfo(_req); 
 
              // jrd_prefer was parsed into JSON by resolveUssid when the request carried it as a
              // parameter.
              JSONObject jrdPreference = (req != null) ? (JSONObject)req.get("jrd_prefer") : null; 
              if (jrdPreference != null) {
                  Iterator iter = jrdPreference.keys();
                  while(iter.hasNext()) {
                      String key = (String)iter.next();
                      // Keys in serverUserKeys are skipped, so the values getUserInfo computed for
                      // them (such as isAdmin or ussid) are kept.
                      if (serverUserKeys.contains(key)) continue;
                      userInfo.setProperty(key, jrdPreference.opt(key));
                  }
              }

              // The request's own server is passed, and createSession binds the new pid to it, so
              // later pid-based server lookups find the same server.
              pid = createSession(HttpUtil.dispatchHttpRptServer(_req), userInfo);
              _req.setAttribute("j$vm_pid", pid);

              break;
          case 3: //return old pid
              final VFile proc = VFS.getProc().getFile(obj.pid); 
              // Accepted when the process exists and was created under the same ussid. Requests
              // from an Office user agent carry the fixed ussid "ms-office" and are accepted for
              // any existing process.
              final boolean ok = (proc == null) ? false : ussid.equals((String)proc.getAttribute("ussid")) || ("ms-office".equals(ussid)); 
              if (ok) {
                  pid = obj.pid; 
                  _req.setAttribute("j$vm_pid", pid);
              } else {
                  _req.removeAttribute("j$vm_pid");
                  throw new WRException(524305);
              }

              break;
          default:
        }

        // Uses the HTTP session's last access time, so a live session keeps the process from being
        // reaped by ProcessDaemon.
        if (pid != null) {
            HttpSession session = _req.getSession();
            updateLastAccess(pid, session);
        }

        return pid;
    }
    
    /**
     * Precedence: parameter j$vm_pid, then jrd_j$vm_pid, then the request attribute, then the
     * path. For "/a/12.vt" the pid is "12". For "/proc/12/main.html" the split gives ["", "proc",
     * "12", "main.html"] and the pid is "12". For "/help/x.html" the pid is "help" and builtin is
     * set. Any other path leaves pid null.
     */
    private PIDObj resolvePid(HttpServletRequest _req) { 
        final PIDObj obj = new PIDObj(); 
        
        String pid = null;
        Object pidObj = null;
        pid = _req.getParameter("j$vm_pid");
        if (pid == null || pid.isEmpty()) {
            pid = _req.getParameter("jrd_j$vm_pid");
        }

        if (pid == null || pid.isEmpty()) {
            pid = (String)_req.getAttribute("j$vm_pid");
            if (pid == null || pid.isEmpty()) {
                // The servlet-relative path is used, so the leading servlet mapping does not shift
                // the segment indexes checked below.
                String path = ClientContext.getPathInfo(_req).filePath;
                if (path.endsWith(".vt")) {
                    path = path.substring(path.lastIndexOf('/') + 1);
                    pid = path.substring(0, path.length() - 3);
                } else {
                    String[] args = path.split("/");
                    // At least three parts are needed because the leading '/' makes the first part
                    // empty; "/proc/12" is the shortest path that yields a pid.
                    if (args.length >= 3) {
                        if ("help".equals(args[1]) || "webroot".equals(args[1])) {
                            obj.builtin = true;
                            pid = args[1];
                        } else if ("proc".equals(args[1])) {
                            pid = args[2];
                        }
                    }
                }
            }
        } 
        
        obj.pid = pid; 
        return obj;
    }

    /**
     * Merges HTTP session attributes, then request attributes, then request parameters, then the
     * jrd input or B64 pack into one property set; later entries replace earlier ones with the
     * same name. It checks the login with these properties and stashes them on the request for
     * checkLogin. It returns the user-session id, or null when the login check fails.
     */
    private String resolveUssid(HttpServletRequest _req, HttpServletResponse _resp) throws WRException {
        String ussid = null;

        // check the user agent type to see if it's Microsoft office
        String userAgent = _req.getHeader("User-Agent");
        // Requests whose user agent contains "Office" skip authentication and get the fixed ussid
        // "ms-office", which checkLogin treats as logged in.
        if (userAgent != null && userAgent.indexOf("Office") != -1) {
            return "ms-office";
        }

        HttpRptServer server = getHttpRptServer(_req);
        String realm = server.getResourceManager().getRealm();
        HttpUserSessionManager userSessionManger = server.getHttpUserSessionManager();
        JProperties props = new JProperties(); 
        // getSession() creates a session when none exists, so its attributes are always read from
        // a live session.
        HttpSession session = _req.getSession(); 
        if (session != null) {
            Enumeration attrNames = session.getAttributeNames(); 
            while (attrNames != null && attrNames.hasMoreElements()) {
                String name = (String)attrNames.nextElement(); 
                Object value = session.getAttribute(name); 
                if (value != null) { 
                   props.put(name, value); 
                } 
            }
        }

        Enumeration attrNames = _req.getAttributeNames();
        while (attrNames != null && attrNames.hasMoreElements()) {
            String name = (String)attrNames.nextElement();
            // Skips a stash left by an earlier pass, so the property set is not nested inside
            // itself.
            if ("__req-props__".equals(name)) continue;
            Object value = _req.getAttribute(name);

            if (value != null) {
                props.put(name, value);
            }
        }

        Enumeration e = _req.getParameterNames(); 
        while (e != null && e.hasMoreElements()) {
            String name = (String)e.nextElement();
            Object value = _req.getParameter(name);

            // special process for jrd_prefer!!!
            if ("jrd_prefer".equals(name)) { 
                // jrd_prefer is turned into JSON for later use in checkLogin; if parsing fails,
                // the raw string is kept.
                try {
                    value = JSON.parse((String)value);
                } catch(JSONException jexp) {
                    // ignore it so far!!!
                } 
            }

            if (value != null) { 
               props.put(name, value); 
            }
        }

        // "$" takes precedence; an empty "$" falls back to jrd_input.
        String jrdInput = _req.getParameter("$");
        if (jrdInput == null || jrdInput.length() == 0) {
            jrdInput = _req.getParameter("jrd_input");
        }

        if (jrdInput != null) {
            try {          
                parseArrayInput(jrdInput, props);
            } catch(JSONException jexp) {
                Logger.logE(new WRException(196610, jexp)); 
            } 
        }

        // The B64 pack is read only when neither form of array input was given.
        if (jrdInput == null) {
            String jrdB64Pack = _req.getParameter("jrd_B64Pack");
            if (jrdB64Pack != null) {
                try {
                    parseB64Pack(jrdB64Pack, props);
                } catch(JSONException jexp) {
                    Logger.logE(new WRException(196610, jexp));
                }

                jrdInput = null;
            }
        }

        try { 
            // we need quickly dispatch the simple get action 
            if ("HttpProxyGetAction".equalsIgnoreCase(props.getProperty("jrd_action", null))) {
                return "HttpProxyGetAction";
            }

            // On success the session's id becomes the ussid and its access time is refreshed. On
            // failure any pid attribute is removed and the ussid stays null, which leads
            // checkLogin to state 0 or 1.
            if (userSessionManger.checkLogin(_req, _resp, realm, props.getJavaProperties())) {
                UserSession userSession = userSessionManger.getUserSession(_req);
                ussid = userSession.getID();
                userSessionManger.refreshLastAccessTime(ussid);
            } else {
                _req.removeAttribute("j$vm_pid");
            }
        } catch (TooManyUsersException exp) {
            throw new WRException(262156, exp);

        } catch (TooManyTimesException exp) {
            throw new WRException(262157, exp);

        } catch (IOException exp) {
            throw new WRException(131073, exp);

        } catch (Throwable exp) {
            throw new WRException(262145, exp);
        }

        // checkLogin reads and removes this attribute right after the call.
        _req.setAttribute("__req-props__", props); 
        return ussid;
    }

    /**
     * Input is a JSON array [module, action, params], given literally or base64-encoded. Example:
     * ["preference","GetPreferenceAction",{"category":"ui"}] sets jrd_module to preference,
     * jrd_action to GetPreferenceAction and category to ui.
     */
    private void parseArrayInput(String _jrdInput, JProperties _props) throws JSONException {
        if (_jrdInput == null) return;

        // parse the request param to JSONArray then jrd_action jrd_module
        // and jrd_params(JSONOBJECTS)
        _jrdInput = _jrdInput.trim();

        JSONArray jrdBody;
        // Only text that starts with '[' and ends with ']' is taken as literal JSON; anything else
        // is base64-decoded first.
        if (_jrdInput.startsWith("[") && _jrdInput.endsWith("]")) {
            jrdBody = new JSONArray(_jrdInput);
        } else {
            String base64InputStr = StringUtil.base64Decode(_jrdInput);
            jrdBody = new JSONArray(base64InputStr);
        }

        _props.put("jrd_module", jrdBody.optString(0));
        _props.put("jrd_action", jrdBody.optString(1));

        //set the jrd_params
        JSONObject jrdParams = jrdBody.optJSONObject(2);
        if (jrdParams != null) {
            Iterator iter = jrdParams.keys();
            while(iter.hasNext()) {
                String key = (String)iter.next();
                Object value = jrdParams.opt(key);

                // Null values are skipped, so they never replace a property that is already set.
                if (value == null) continue;

                _props.put(key, value);
            }
        }
    }

    /**
     * Accepts a JSON object either literally (braced) or base64-encoded, and copies each non-null
     * member into the properties, replacing same-named entries.
     */
    private void parseB64Pack(String _b64Pack, JProperties _props) throws JSONException {
        if (_b64Pack == null) return;

        _b64Pack = _b64Pack.trim();

        String json = _b64Pack;
        if (!(_b64Pack.startsWith("{") && _b64Pack.endsWith("}"))) {
            json = StringUtil.base64Decode(_b64Pack);
        }

        JSONObject props = new JSONObject(json);
        Iterator iter = props.keys();
        while(iter.hasNext()) {
            String key = (String)iter.next();
            Object value = props.opt(key);

            if (value == null) continue;

            _props.put(key, value);
        }
    }

    /**
     * send error message out
     */
    private void sendUnauthorized(HttpServletRequest _req, HttpServletResponse _resp) {
        HttpRptServer server = getHttpRptServer(_req);
        String realm = server.getResourceManager().getRealm();
        HttpUserSessionManager userSessionManger = server.getHttpUserSessionManager();
        try {
            userSessionManger.sendUnauthorizedResponse(_req, _resp, "Basic", realm);
        } catch (IOException exp) {
            throw new WRException(131073, exp);
        } catch (Throwable exp) {
            throw new WRException(262145, exp);
        }
    }

    /**
     * user login
     */
    private String createSession(HttpRptServer _server, UserInfo _userInfo) {
        String pid = getWebOSService(_server).login(_userInfo);
        HttpUtil.bindHttpRptServer(_server, pid);

        String ussid = (String)_userInfo.getProperty("ussid");
        String httpSessionId = (String)_userInfo.getProperty("http-session");
        VFileSystem vFileSystem = getVFS();
        VFile ussnDir = vFileSystem.getRoot().getFile("usersession");

        VFile session;
        // Locking ussnDir makes the check-then-create atomic, so two concurrent logins with one
        // ussid share a single session directory.
        synchronized (ussnDir) {
            if ((session = ussnDir.getFile(ussid)) == null) {
                session = new MemvDir(ussnDir, ussid);
                // The HTTP session id recorded on the directory is only read back for logging in
                // SessionExpiredListener.
                session.setAttribute("http-session", httpSessionId);
            }
        }

        VFile file = session.getFile(pid);

        if (file == null) {
            // An empty marker file under the session directory. SessionExpiredListener lists these
            // to know which processes to kill, and killProcess deletes the marker.
            file = new MemvFile(session, pid);
        }

        VFile proc = vFileSystem.getProc().getFile(pid);

        if (proc == null) {
            proc = new com.mirevo.web.vfs.Process(Tools.parseID(pid).toString(), _userInfo, getTempDir());
            // ussid is checked in checkLogin state 3 and used by killProcess to find the session
            // marker; user backs getUserInfo(pid).
            proc.setAttribute("ussid", ussid);
            proc.setAttribute("http-session", httpSessionId);
            proc.setAttribute("user", _userInfo);

            if (Logger.T) {
            	StringBuilder log = new StringBuilder();
            	log.append("A-0-CreateProcess");  
            	log.append(" session=").append(httpSessionId).append(":").append(ussid);
            	log.append(" pid=").append(pid);              
				Logger.logT(log);
            }
        }

        // Cached per locale under "dict@<locale>", for example "dict@en_US", and read back by
        // getDictJSONObject.
        String dictKey = "dict@" + _userInfo.getLocale().toString();
        if (proc.getAttribute(dictKey) == null) {
            proc.setAttribute(dictKey, getDict(_userInfo.getLocale()));
        }

        // Links the shared /temp/lang node into the process as "lang" instead of copying it.
        if (proc.getFile("lang") == null) {
            VFile langDir = vFileSystem.getTemp().getFile("lang");
            new LinkFile(proc, "lang", langDir);
        }

        return pid;
    }

    /**
     * Creates a second process for the same user on the server bound to the main pid. Marking it
     * with mainProc makes ProcessDaemon keep it alive for as long as the main process exists.
     */
    public String newPID(HttpServletRequest _req, String _mainPid) {
 		HttpRptServer server = getHttpRptServer(_mainPid);
		String pid = createSession(server, getUserInfo(_req)); 
		Process main = (Process)VFS.getProc().getFile(_mainPid);
		if (main != null) {
    		Process process = (Process)VFS.getProc().getFile(pid);
    		process.setAttribute("mainProc", _mainPid);
        }
		return pid;
    }

    /**
     * Enters or leaves an action on the process; an unknown pid is ignored. Callers are expected
     * to pair a true call with a false call.
     */
    public void lockProcess(String _pid, boolean _lock) {
        Process proc = (Process)VFS.getProc().getFile(_pid);
        
        if (proc != null) {
            if (_lock) {
                proc.enterAction();
            } else {
                proc.exitAction();
            }
        }
    }

    /**
     * update the process lastAccess time
     */
    public void updateLastAccess(String _pid, HttpSession _session) {
        // The process must exist. With a session, its last access time is used; without one, the
        // process's own last access time is re-applied.
        Process process = (Process)VFS.getProc().getFile(_pid);
        long accessTime = (_session != null ? _session.getLastAccessedTime() : process.getLastAccessedTime());
        process.access(accessTime);
        if (Logger.T) {
        	StringBuilder log = new StringBuilder("A-0-updateLastAccess"); 
        	log.append(" session=").append(process.getAttribute("http-session")).append(":").append(process.getAttribute("ussid")); 
        	log.append(" pid=").append(_pid).append(" on ").append(new Date(accessTime)); 
        	Logger.logT(log); 
        }
    }

    /**
     * Builds the UserInfo for a login from the server session, the request locale and the user's
     * preferences. Without a server session the ids are "UNKNOWN" and the realm is "defaultRealm".
     * A client-supplied jrd_userinfo JSON is used as the base, and the server-derived fields below
     * always overwrite it.
     */
    public UserInfo getUserInfo(HttpServletRequest req) {
        HttpRptServer server = getHttpRptServer(req);
        ExResourceManager resMgr = (ExResourceManager)server.getResourceManager();
        HttpUserSessionManager userSessionManager = server.getHttpUserSessionManager();
        UserSession userSession = userSessionManager.getUserSession(req);
        Authenticator authenticator = userSessionManager.getAuthenticator();

        String ussid, userId, realm; 
        if (userSession == null) { 
            ussid = userId = "UNKNOWN"; 
            realm = "defaultRealm"; 
        } else { 
            ussid = userSession.getID(); 
            userId = userSession.getUserID(); 
            realm = userSession.getRealm();         
        }
 
        NlsClientResource nls = new NlsClientResource(req); 
        Locale locale = nls.getLocale(); 
        UserInfoImpl userInfo = null; 

        String jrd_userinfo = req.getParameter("jrd_userinfo");
        // A blank jrd_userinfo counts as absent; malformed JSON raises a WRException instead of
        // falling back.
        if ((jrd_userinfo == null) || (jrd_userinfo.trim().length() == 0)) {
            userInfo = new UserInfoImpl(userId);
        } else {
            try {
                userInfo = UserInfoImpl.parse(jrd_userinfo);
            } catch (JSONException jexp) {
                throw new WRException(262155, jexp);
            }
        }

        userInfo.setUserID(userId); 
        userInfo.setLocale(locale.getLanguage(), locale.getCountry());
        userInfo.setTimeZone(nls.getTimeZone().getID());
        userInfo.setProperty("publish", authenticator.checkPrivilege(realm, userId, "jrs.privilege_publish_report")); 
        userInfo.setProperty("isAdmin", resMgr.isAdminUser(userId)); 
        
        ConfigurationAdhocUpload config = server.getAdminService().getConfigService().getConfigurationAdhocUpload(); 
        String[] acceptingTypes = config.getUploadEnableFileTypes(); 
        userInfo.setProperty("fileTypes", (acceptingTypes != null ? acceptingTypes : new String[0]));
        userInfo.setProperty("fileSize", config.getUploadUpperSize()); 
      
        final Map props = userInfo.getProperties(); 
        // Report NLS settings come from the stored preferences only when the client did not supply
        // enableNLS itself.
        if (!props.containsKey("enableNLS")) {
            Properties userPreference = server.getUserPreferenceManager().getUserPreference(userId);
            boolean enableNLS = Boolean.parseBoolean(userPreference.getProperty("profile_enable_default_nls", "false"));
            userInfo.setProperty("enableNLS", enableNLS);
            if (enableNLS) {
                String locStr = userPreference.getProperty("profile_nls_locale");
                String encoding = userPreference.getProperty("profile_nls_encoding");
                // The locale string is split on '_'. For example, "zh_CN" becomes language zh and
                // country CN, and a single part gives a language-only locale.
                String[] locArr = locStr.split("_");
                Locale loc = (locArr.length == 3 ? new Locale(locArr[0], locArr[1], locArr[2])
                                : locArr.length == 2 ? new Locale(locArr[0], locArr[1]) : new Locale(locArr[0]));
                String lang = loc.getLanguage();
                String country = loc.getCountry();

                userInfo.setProperty("rpt_lang", lang);
                userInfo.setProperty("rpt_country", country);
                userInfo.setProperty("rpt_encoding", encoding);
            }
        }

        // getSession(true) creates a session if needed, so the http-session id is always present.
        HttpSession session = req.getSession(true); 
        userInfo.setProperty("http-session", session.getId()); 
        userInfo.setProperty("ussid", ussid); 
        userInfo.setProperty("jrd.monitor", isMonitor()); 
 
        // Stamps this context's hashCode as the login site; killProcess refuses processes whose
        // login site differs, so one context never removes another's processes.
        userInfo.setLoginSite(hashCode()); 
        // The style group is taken from preferences only when the client did not send a style and
        // jrs.has_style is "true".
        if (!props.containsKey("style")) { 
        	Properties  prefs = server.getUserPreferenceManager().getUserPreference(userId); 
       		if (Boolean.parseBoolean(prefs.getProperty("jrs.has_style", "false"))) { 
       	        userInfo.setProperty("style", prefs.getProperty("jrs.style_group")); 
        	} 
        } 

        return userInfo;
    }

    /**
     * DateFormatSymbols weekday arrays are indexed by Calendar.SUNDAY (1) through
     * Calendar.SATURDAY (7), with index 0 unused, so these indexes yield the seven names starting
     * with Sunday.
     */
    private static int[] weekdayIndexes = {1,2,3,4,5,6,7}; 
    /**
     * Packs the locale's eras, long and short months, long and short weekdays and AM/PM strings
     * into one JSON object for the client.
     */
    public static JSONObject getDateSymbols(Locale _loc) {
        DateFormatSymbols dfs = new DateFormatSymbols(_loc); 

         // write out eras        
         JSONObject rtn = new JSONObject();
         rtn.put("eras", dfs.getEras());
         
         // write out months
         rtn.put("lMonths", dfs.getMonths());
         rtn.put("sMonths", dfs.getShortMonths()); 

         // write out weekdays
         String[] weekdays = dfs.getWeekdays(); 
         JSONArray arr = new JSONArray(); 
         for (int i = 0, cnt = weekdayIndexes.length; i < cnt; ++ i) { 
             arr.add(weekdays[ weekdayIndexes[i] ]); 
         } 
         rtn.put("lWeekdays", arr); 

         weekdays = dfs.getShortWeekdays(); 
         arr = new JSONArray(); 
         for (int i = 0, cnt = weekdayIndexes.length; i < cnt; ++ i) { 
             arr.add(weekdays[ weekdayIndexes[i] ]); 
         } 
         rtn.put("sWeekdays", arr); 

         // write out am/pm
         String[] ampm = dfs.getAmPmStrings(); 
         rtn.put("ampm", ampm); 

         return rtn; 
    }

    /**
     * Each symbol is sent as a one-character string. "currency" holds the Currency's string form,
     * such as "USD" for Locale.US, while "intlCurrency" is always the generic currency sign.
     */
    public static JSONObject getNumberSymbols(Locale _loc) {
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(_loc); 

        JSONObject rtn = new JSONObject(); 
        rtn.put("zero", String.valueOf(dfs.getZeroDigit())); 
        rtn.put("grouping", String.valueOf(dfs.getGroupingSeparator())); 
        rtn.put("deciaml", String.valueOf(dfs.getDecimalSeparator())); 
        rtn.put("perMill", String.valueOf(dfs.getPerMill())); 
        rtn.put("percent", String.valueOf(dfs.getPercent())); 
        rtn.put("digit", String.valueOf(dfs.getDigit())); 
        rtn.put("minus", String.valueOf(dfs.getMinusSign())); 
        rtn.put("currency", String.valueOf(dfs.getCurrency())); 
        rtn.put("intlCurrency", String.valueOf('\u00a4')); 
        return rtn; 
    }

    /**
     * Each server date, time and timestamp pattern becomes an entry whose display name and value
     * are the same pattern string, grouped under "dateformat", "timeformat" and "datetime".
     */
    public static JSONObject getDateFormats() {
        JSONObject rtn = new JSONObject(); 

        // write out dateformat
        String[] strs = APIUtil.getServerDateFormats(); 
        JSONArray dateFormats = new JSONArray(); 
        for (String str : strs) { 
            JSONObject rset = new JSONObject(); 
            rset.put("dname", str); 
            rset.put("value", str); 
            dateFormats.add(rset); 
        } 
        rtn.put("dateformat", dateFormats); 

        // write out timeformat
        strs = APIUtil.getServerTimeFormats(); 
        JSONArray timeFormats = new JSONArray(); 
        for (String str : strs) { 
            JSONObject rset = new JSONObject(); 
            rset.put("dname", str); 
            rset.put("value", str); 
            timeFormats.add(rset); 
        } 
        rtn.put("timeformat", timeFormats); 

        // write out timestamp
        strs = APIUtil.getTimestampFormats(); 
        JSONArray timestampFormats = new JSONArray(); 
        for (String str : strs) { 
            JSONObject rset = new JSONObject(); 
            rset.put("dname", str); 
            rset.put("value", str); 
            timestampFormats.add(rset); 
        } 
        rtn.put("datetime", timestampFormats); 

        return rtn; 
    }

    /**
     * Fixed decimal patterns offered to the client, in display order.
     */
    static String[] decimalFormats = { 
        "#,###.00", "#,###.##", 
        "$#,###.00", "$#,###.##", 
        "($#,###.00)", "($#,###.##)", 
        "#,###.00%", "#,###.##%", 
        "#####", "#,###", "$#,###", "($#,###)", "#,###% "
    }; 
    /**
     * Wraps each decimal pattern as a {dname, value} pair with both set to the pattern.
     */
    public static JSONArray getDecimalFormats() {
        JSONArray arr = new JSONArray(); 
        for (String str : decimalFormats) { 
            JSONObject rset = new JSONObject(); 
            rset.put("dname", str); 
            rset.put("value", str); 
            arr.add(rset); 
        } 
        return arr; 
    }

    /**
     * Adds decimal and integer lists to the date formats. sqlMap maps java.sql.Types codes, as
     * strings, to the list key to use. For example, Types.DATE (91) maps to "dateformat" and
     * Types.DOUBLE to "decimal".
     */
    public static JSONObject getFormats() {
        JSONObject rtn = getDateFormats(); 

        rtn.put("decimal", getDecimalFormats()); 
        rtn.put("integer", getIntegerFormats()); 

        JSONObject sqlMap = new JSONObject(); 
        sqlMap.put(Integer.toString(Types.DATE), "dateformat"); 
        sqlMap.put(Integer.toString(Types.TIME), "timeformat"); 
        sqlMap.put(Integer.toString(Types.TIMESTAMP), "datetime"); 
        sqlMap.put(Integer.toString(Types.DECIMAL), "decimal"); 
        sqlMap.put(Integer.toString(Types.DOUBLE), "decimal"); 
        sqlMap.put(Integer.toString(Types.FLOAT), "decimal"); 
        sqlMap.put(Integer.toString(Types.BIGINT), "integer"); 
        sqlMap.put(Integer.toString(Types.INTEGER), "integer"); 
        sqlMap.put(Integer.toString(Types.SMALLINT), "integer"); 
        rtn.put("sqlMap", sqlMap); 

        return rtn; 
    }

    /**
     * Fixed integer patterns returned by getIntegerFormats.
     */
    static String[] integerFormats = {"#,###", "#####"}; 
    /**
     * Wraps each integer pattern as a {dname, value} pair with both set to the pattern.
     */
    public static JSONArray getIntegerFormats() {
        JSONArray arr = new JSONArray(); 
        for (String str : integerFormats) { 
            JSONObject rset = new JSONObject(); 
            rset.put("dname", str); 
            rset.put("value", str); 
            arr.add(rset); 
        } 
        return arr; 
    }

    /**
     * The file system comes from VFileSystem.getFileSystem(), so locking on its root ensures the
     * temp, usersession and svrhome nodes are created only once. svrhome is mounted only when a
     * home directory exists, which is never the case in remote or monitor mode. It then creates
     * the built-in help and webroot processes with fixed user, ussid and session values.
     */
    private VFileSystem initVFS(File _homeDir, File _tempDir) {
        VFileSystem vfs = VFileSystem.getFileSystem();
        VFile root = vfs.getRoot();

        synchronized (root) {
            if (vfs.getTemp() == null) {
                new HostDir(root, "temp", _tempDir);
            }

            if (root.getFile("usersession") == null) {
                new MemvDir(root, "usersession");
            }

            if (vfs.getHome() == null && _homeDir != null) {
                new HostDir(root, "svrhome", _homeDir, false);
            }
        }

        UserInfoImpl helpUser = new UserInfoImpl("help");
        helpUser.setProperty("ussid", "help");
        helpUser.setProperty("http-session", "help");
        new com.mirevo.web.vfs.Process(Tools.parseID("help").toString(), helpUser, getTempDir());

        UserInfoImpl adminUser = new UserInfoImpl("webroot");
        adminUser.setProperty("ussid", "webroot");
        adminUser.setProperty("http-session", "webroot");
        new com.mirevo.web.vfs.Process(Tools.parseID("webroot").toString(), adminUser, getTempDir());

        return vfs;
    }

    public VFileSystem  getVFS() {
        return VFS;
    }

    public ExecutorService getExecutorService() {
        return actionExecutor;
    }

    /**
     * Looks up by file extension; returns null for an extension not listed in
     * mime-type.properties.
     */
    public String getMIMEType(String _ext) {
        return mimeTypes.getProperty(_ext);
    }

    /**
     *
     * get all the global nls text type entries
     */
    public KVMapDef getGlobalNLSTextDict() {
        NLSManager nlsManager = UserDataToolkit.getNLSManager();
        Locale[] nls = nlsManager.getAvailableLocalesOfGlobalNLS();
        KVMapDef kvmap = new KVMapDef();
        KVMapDef entriesDef;
        Locale nlsName;
        List nlss;
        for (int i = 0; i < nls.length; ++i) {
            nlsName = nls[i];
            nlss = nlsManager.getGlobalNLS(nlsName);
            entriesDef = new KVMapDef();

            for (int n = 0; n < nlss.size(); ++n) {
                NLSEntry nlsEntry = (NLSEntry)nlss.get(n);

                if (nlsEntry instanceof TextNLSEntry) {
                    if (((TextNLSEntry)nlsEntry).getType() == NLSType.LABEL) {
                        entriesDef.put(((TextNLSEntry)nlsEntry).getKeyText(), ((TextNLSEntry)nlsEntry).getValueText());
                    }
                }
            }

            kvmap.put(nlsName.toString(), entriesDef);
        }

        return kvmap;
    }

    /**
     *
     * get all the global nls font type entries
     */
    public KVMapDef getGlobalNLSFontDict() {
        NLSManager nlsManager = UserDataToolkit.getNLSManager();
        Locale[] nls = nlsManager.getAvailableLocalesOfGlobalNLS();
        KVMapDef kvmap = new KVMapDef();
        KVMapDef entriesDef;
        Locale nlsName;
        List nlss;
        for (int i = 0; i < nls.length; ++i) {
            nlsName = nls[i];
            nlss = nlsManager.getGlobalNLS(nlsName);
            entriesDef = new KVMapDef();

            for (int n = 0; n < nlss.size(); ++n) {
                NLSEntry nlsEntry = (NLSEntry)nlss.get(n);

                if (nlsEntry instanceof FontNLSEntry) {
                    KVMapDef fontNameDef = new KVMapDef();
                    fontNameDef.put("fontName", ((FontNLSEntry)nlsEntry).getTargetFace());
                    fontNameDef.put("fontSize", ((FontNLSEntry)nlsEntry).getTargetSize());
                    entriesDef.put(((FontNLSEntry)nlsEntry).getOrginalFace() + "_" + ((FontNLSEntry)nlsEntry).getOrginalSize(), fontNameDef);
                }
            }

            kvmap.put(nlsName.toString(), entriesDef);
        }

        return kvmap;
    }

    /**
     * A standalone server passes its home path to the provider; otherwise an empty path is passed.
     */
    public NLSProvider getNLSProvider(Locale _loc) {
        boolean standaloneServer = HttpUtil.isStandaloneServer();
        return NLSProviderImpl.getNLSProvider(_loc, standaloneServer, (standaloneServer ? ReportEnv.homePath : ""));
    }

    /**
     * Returns the dictionary that createSession cached on the process for the user's locale; the
     * process and the cached entry must exist.
     */
    public String getDictJSONObject(String _pid) {
        VFile proc = getVFS().getProc().getFile(_pid);
        KVMapDef dict = (KVMapDef)proc.getAttribute("dict@" + getUserInfo(_pid).getLocale().toString());
        return dict.toString();
    }

    /**
     * The JSON form of getDict: every dictMap key gets its NLS text, and each server message id
     * gets its server message.
     */
    public JSONObject getUIDict(Locale _loc) {
        JSONObject dict = new JSONObject();

        NLSProvider nlsp = getNLSProvider(_loc);

        for (Iterator iter = dictMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            dict.put(key, nlsp.getNLSValue((value != null ? value : key)));
        }

        PropertyMessageResourcesFactory msgFactory = nlsp.getMsgFactory("server");
        for (int i = 0; i < messageKeys.length; i++) {
            String msgId = messageKeys[i];
            dict.put(msgId, msgFactory.getMessage(msgId));
        }

        return dict;
    }

    /**
     * Merges the root, language, and language-plus-country global NLS in that order, so more
     * specific entries replace general ones. For example, for de_CH the de_CH entries win over de
     * and root. The country level is skipped when the locale has no country. The result is wrapped
     * under the locale's string key.
     */
    public JSONObject getGlobalDict(Locale _loc) {
        JSONObject gDict = new JSONObject(); 
 
        String lang = _loc.getLanguage();
        String country = _loc.getCountry();
         
        NLSManager mgr = UserDataToolkit.getNLSManager();
        putGlobalNLS(mgr, gDict, Locale.ROOT); 
        putGlobalNLS(mgr, gDict, new Locale(lang)); 
        if (country != null && !country.isEmpty()) { 
            putGlobalNLS(mgr, gDict, new Locale(lang, country)); 
        } 
 
        JSONObject rtn = new JSONObject();
        rtn.put(_loc.toString(), gDict);
        return rtn;        
    } 

    private JSONObject putGlobalNLS(NLSManager _mgr, JSONObject _dict, Locale _loc) { 
        List entries = _mgr.getGlobalNLS(_loc); 
        if (entries.size() > 0) { 
            for (Iterator iter = entries.iterator(); iter.hasNext();) { 
                NLSEntry entry = (NLSEntry)iter.next(); 
                if (entry instanceof TextNLSEntry) { 
                    TextNLSEntry text = (TextNLSEntry)entry; 
                    NLSType type = text.getType(); 
                    if (type == NLSType.LABEL) { 
                        _dict.put("label://" + text.getKeyText(), text.getValueText()); 
                    } else if (type == NLSType.TITLE) { 
                        _dict.put("title://" + text.getKeyText(), text.getValueText()); 
                    } 
                } else if (entry instanceof FontNLSEntry) { 
                    FontNLSEntry font = (FontNLSEntry)entry; 
                    int targetSize = font.getTargetSize(); 
                    int originalSize = font.getOrginalSize();  
                    originalSize = Unit.convertUnitToPixel(RenderUtil.Point2Unit(originalSize), Context.getClientResolution()); 
 
                    if (!font.isRelative()) { 
                        targetSize = Unit.convertUnitToPixel(RenderUtil.Point2Unit(targetSize), Context.getClientResolution()); 
                    } 
 
                    String key = "font://" + font.getOrginalFace() + "_" + originalSize; 

                    JSONObject value = new JSONObject(); 
                    value.put("fontName", font.getTargetFace()); 
                    value.put("fontSize", targetSize);  

                    _dict.put(key, value); 
                } else if (entry instanceof FormatNLSEntry) { 
                    FormatNLSEntry format = (FormatNLSEntry)entry;                     
                    _dict.put("format://" + format.getKeyFormat(), format.getValueFormat()); 
                } 
            } 
        } 

        return _dict; 
    }
     
    /**
     * The file name without suffix has the form "<kind>@<locale>", for example "ui@en_US" or
     * "global@de". The "ui" kind is also written to _path under a per-path write lock if the file
     * is absent; the "global" kind is never written. The stream is built from UTF-8 bytes in
     * memory, and it is null for other kinds or if encoding fails.
     */
    public InputStream makeDictFile(String _path) {
        String f = FileUtil.getFileNameWithoutSuffix(_path);
        String[] parts = f.split("@");
        Locale loc = StringUtil.parseLocale(parts[1]);

        JSONObject dict = null;
        ByteArrayInputStream in = null;

        if ("ui".equalsIgnoreCase(parts[0])) {
            dict = getUIDict(loc);
            ReadWriteLock lock = ReadWriteLock.getReadWriteLock(_path);
            File file = new File(_path);

            lock.tryLockForWriting();
            if (!file.exists()) {
                FileUtil.writeJSON(dict, _path);
            }
            lock.unlockWrite();

        } else if ("global".equalsIgnoreCase(parts[0])) { 
            dict = getGlobalDict(loc); 
        } 

        if (dict != null) {
            try {
                in = new ByteArrayInputStream(dict.toString().getBytes("UTF-8"));
            } catch (Throwable tExp) {
                in = null;
            }
        }

        return in;
    }

    /**
     * Builds the per-process dictionary cached by createSession: dictMap keys resolved through
     * NLS, plus the server messages for messageKeys.
     */
    public KVMapDef getDict(Locale loc) {
        KVMapDef message = new KVMapDef();
        NLSProvider nlsp = getNLSProvider(loc);

        for (Iterator iter = this.dictMap.keySet().iterator(); iter.hasNext();){
            String shortKey = (String)iter.next();
            //check if it's i18n'ed
            message.put(shortKey, nlsp.getNLSValue((String)this.dictMap.getProperty(shortKey, shortKey)));
        }

        PropertyMessageResourcesFactory msgFactory = nlsp.getMsgFactory("server");

        for (int i = 0; i < messageKeys.length; i++) {
            String msgId = messageKeys[i];
            message.put(msgId, msgFactory.getMessage(msgId));
        }

        return message;
    }

    /**
     * Resolves one key through dictMap, falling back to the key itself as the NLS id.
     */
    public String getWord(String key, Locale loc) {
        NLSProvider nlsp = getNLSProvider(loc);

        String id = (String)this.dictMap.getProperty(key, key);
        return nlsp.getNLSValue(id);
    }

    /**
     * Returns the UserInfo that createSession stored on the process; the process must exist.
     */
    public UserInfo getUserInfo(String _pid) {
        return (UserInfo)((com.mirevo.web.vfs.Process)getVFS().getProc().getFile(_pid)).getAttribute("user");
    }

    /**
     * Runs GetPreferenceAction synchronously for the process. If the request carries jrd_prefer,
     * it is stored on the process and merged with the action's result through Tools.mergeMaps, and
     * the result map's contents are then replaced in place. An empty key list adds no "keys"
     * parameter.
     */
    public KVMapDef getUserPreference(HttpServletRequest _req, String _pid, String _category, String ... _keys) {
        ActionEnvImpl actionEnv = new ActionEnvImpl(this, _pid, _req, null); 
        ActionParameterImpl parameter = (ActionParameterImpl)actionEnv.getActionParameter().cloneIt("GetPreferenceAction");
        parameter.setModuleName("preference");
        
        String jrd_prefer = (String)parameter.getRequestParameter("jrd_prefer"); 
        if (jrd_prefer != null) { 
        	JSONObject jrdPrefer = new JSONObject(jrd_prefer); 
        	actionEnv.getProc().setAttribute("jrd_prefer", jrdPrefer); 
        } 

        if(_category != null){
            parameter.setParameter("category", _category);
        }

        if(_keys.length > 0) {
            parameter.setParameter("keys", new JSONArray(_keys));
        }

        // The same makeout and jrd_sync flags are set by every helper here that runs an action
        // inline and reads its result afterwards.
        parameter.setParameter("makeout", false);
        parameter.setParameter("jrd_sync", true);
        actionEnv.setParameter(parameter);
        runAction(actionEnv);

        KVMapDef result = (KVMapDef)actionEnv.getResult().getResultObject();
        JSONObject jrdPrefer = (JSONObject)actionEnv.getProc().getAttribute("jrd_prefer"); 
        if (jrdPrefer != null) { 
        	Map map = Tools.mergeMaps(result, jrdPrefer); 
        	result.clear(); 
        	result.putAll(map); 
        } 

        return result;
    }

    /**
     * Runs SetPreferenceAction synchronously with the given preferences as a JSON object under
     * "prefers".
     */
    public void setUserPreference(HttpServletRequest _req, String _pid, String _category, KVMapDef _prefer) {
        ActionEnvImpl actionEnv = new ActionEnvImpl(this, _pid, _req, null);
        ActionParameterImpl parameter = (ActionParameterImpl)actionEnv.getActionParameter().cloneIt("SetPreferenceAction");
        parameter.setModuleName("preference");
        parameter.setParameter("prefers", new JSONObject((Map)_prefer));
        parameter.setParameter("makeout", false);
        parameter.setParameter("jrd_sync", true);
        actionEnv.setParameter(parameter);

        runAction(actionEnv);
    }

    /**
     * Runs LicenseInfoAction in the resource module synchronously and returns its result object.
     */
    public KVMapDef getLicenseInfo(HttpServletRequest _req, String _pid) {
        ActionEnvImpl actionEnv = new ActionEnvImpl(this, _pid, _req, null); 
        ActionParameterImpl parameter = (ActionParameterImpl)actionEnv.getActionParameter().cloneIt("LicenseInfoAction");
        parameter.setModuleName("resource");
        parameter.setParameter("makeout", false);
        parameter.setParameter("jrd_sync", true);
        actionEnv.setParameter(parameter);

        runAction(actionEnv);
        return (KVMapDef)actionEnv.getResult().getResultObject();
    }

    /**
     * Unlike the other helpers, this one checks the result and throws the action's exception when
     * it did not succeed.
     */
    public Collection getCompProperties(HttpServletRequest _req, String _pid, PropertiesDef _propsDef) {
        ActionEnvImpl actionEnv = new ActionEnvImpl(this, _pid, _req, null); 
        ActionParameterImpl parameter = (ActionParameterImpl)actionEnv.getActionParameter().cloneIt("GetComponentPropertiesAction");
        parameter.setModuleName("component");
        parameter.setParameter("makeout", false);
        parameter.setParameter("jrd_sync", true);
        parameter.setParameter("jrd_objdef", _propsDef);
        actionEnv.setParameter(parameter);        

        runAction(actionEnv);

        Result result = actionEnv.getResult();
        if (!result.isOK()) {
            throw result.getException();
        }

        return (Collection)result.getResultObject();
    }

    /**
     * The module name serves as the protocol for factory lookup. A WRException is logged, not
     * rethrown, so callers then read whatever result the environment holds; other exceptions
     * propagate.
     */
    private void runAction(ActionEnv _env){
        ActionFactory factory = getActionFactory(_env.getModuleName());
        Exception e = null;
        try {
            factory.createAction(_env).doAction();
        } catch (WRException wrExp) {
            Logger.logE(wrExp);            
        }
    }

    /**
     * Uses the first WebOSService registered with the server and throws a WRException when none is
     * registered.
     */
    public WebOSService getWebOSService(HttpRptServer _server) throws WRException {
        List services = _server.getServiceManager().listServices(WebOSService.class.getName());
        ManagedService serviceObj = services.isEmpty() ? null : (ManagedService)services.get(0);
        if (serviceObj == null) {
            throw new WRException(262146);
        }

        return (WebOSService)serviceObj;
    }

    public WebOSService getWebOSService(String _pid) {
        HttpRptServer server = getHttpRptServer(_pid);
        return getWebOSService(server);
    }

    /**
     * A two-step lookup: protocol to class name through factoryProps, then class name to the
     * shared instance.
     */
    public ActionFactory getActionFactory(String _protocol) {
        return (ActionFactory)actionFactories.get(factoryProps.get(_protocol));
    }

    public File getTempDir() {
        return this.tempDir;
    }

    public KVMapDef getUIResource(String _name) {
        return (KVMapDef)this.uiResources.get(_name);
    }

    public String getTemplateRealPath(String path) {
    	return servletContext.getRealPath(path);

    }

    public void setUIResource(String _name, KVMapDef _resource) {
        this.uiResources.put(_name, _resource);
    }

    public long getHeartBeatPeriod() {
        return heartBeatPeriod;
    }

    /**
     * Read from context.properties on every call; 250 when not configured.
     */
    public long getActionTimeout() {
        return Long.parseLong(contextProps.getProperty("jrd.action_timeout", "250"));
    }

    /**
     * Taken from the default server's session manager; the constructor logs it next to the
     * heartbeat settings.
     */
    public long getMaxInactiveInterval() {
        return getHttpRptServer().getUserSessionManager().getDefaultMaxInactiveInterval();
    }

    /**
     * Depth-first search of the web-app resources, starting at "/" or the given path. It returns
     * the first path ending with _file, or null. Directory entries end with '/', per the servlet
     * resource-path contract, and WEB-INF, META-INF and .svn directories are skipped. Resource
     * sets have no defined order, so with several matches any one of them may be found.
     */
    public String getLocatorPath(String _file, String ... _path) {
        String path = null;
        String startPath = "/";
        if ((_path != null) && (_path.length > 0)) {
            startPath = _path[0];
        }
        Logger.logT("Search locator " + _file + " in: " + startPath);
        Set list = servletContext.getResourcePaths(startPath);

        if (list == null || list.isEmpty()) return null;

        for (Iterator iter = list.iterator(); iter.hasNext();) {
            String p = (String)iter.next();

            if (p.endsWith(_file)) {
                path = p;
                break;
            } else if (p.endsWith("/")
                        && !p.equals("/WEB-INF/")
                        && !p.equals("/META-INF/")
                        && !p.endsWith("/.svn/")) {
                p = getLocatorPath(_file, p);
                if (p != null && p.endsWith(_file)) {
                    path = p;
                    break;
                }
            }
        }

        return path;
    }


    /**
     * The CSS selectors whose declarations are copied from each theme into the theme info.
     */
    static private String[] themeSelectors = {".theme_bar", ".theme_win_title", ".theme_win_background"};

    /**
     * The "default" theme is listed first when present, then every other theme in the order it was
     * loaded.
     */
    public List getThemesInfo(Locale loc) {
    	ArrayList themes = new ArrayList();
        NLSProvider nlsp = this.getNLSProvider(loc); 

        String key = "default";
        CssParser parser = (CssParser)themeParsers.get(key); 
        if (parser != null) { 
            themes.add(buildThemeInfo(key, parser, nlsp)); 
        } 
    	   
        for (Iterator tIter = themeParsers.keySet().iterator(); tIter.hasNext();) {
        	key = (String)tIter.next();
        	if (key.equals("default")) continue;
        	themes.add(buildThemeInfo(key, (CssParser)themeParsers.get(key), nlsp));
        }

        return themes;
    }

    /**
     * The display name comes from NLS "theme_<key>_value". NLS values starting with '?' are
     * treated as missing, and the key is shown instead. Selectors that the theme does not declare
     * are left out.
     */
    private KVMapDef buildThemeInfo(String _key, CssParser _parser, NLSProvider _nlsp) {
    	KVMapDef theme = new KVMapDef();
    	String dispName = _nlsp.getNLSValue("theme_" + _key + "_value");
    	if (dispName.startsWith("?")) dispName = _key;

    	theme.put("theme", _key);
	    theme.put("themeDName", dispName);
    	for (int i = 0; i < themeSelectors.length; i++) {
    		String selector = themeSelectors[i];
    		LinkedHashMap styles = _parser.getDeclaration(selector);
    		if (styles != null) theme.put(selector, styles);    		
    	}

    	return theme;
    }

    /**
     * Every subdirectory of <webOSRoot>/style that contains theme.css becomes a theme named after
     * the directory. For example, "/webos/style/blue/" loads "/webos/style/blue/theme.css" under
     * the name "blue". A theme that fails to parse is logged and skipped.
     */
    private void loadThemes() {
    	StringBuilder path = new StringBuilder();
    	path.append(webOSRoot);
    	if (!webOSRoot.endsWith("/")) path.append("/");
    	path.append("style");

    	Set themes = (Set)servletContext.getResourcePaths(path.toString());
        String cssFile = null;

    	for (Iterator iter = themes.iterator(); iter.hasNext();) {
		     path = new StringBuilder((String)iter.next());
    		 
		     cssFile = path.toString();
    		 if (cssFile.endsWith("/")) {
       		 	InputStream in = servletContext.getResourceAsStream(path.append("theme.css").toString());

       		 	if (in != null) {
	       		    try {
			       	    CssParser cssParser = new CssParser(new InputStreamReader(in, "UTF-8"));
			       	    cssParser.parse();
   	       		 	    cssFile = cssFile.substring(0, cssFile.length() - 1);
       	       		 	cssFile = FileUtil.getFileName(cssFile);
       	       		 	themeParsers.put(cssFile, cssParser);
	       		    } catch(Exception exp) {
	       		    	Logger.logW(new WRException(65537, exp, cssFile));
	       		    }
       		 	}
    		 }  		 
    	}
    }
    
    /**
     * Time at class load, used as the build version when the lock file cannot be read.
     */
    private final static String startTime = Long.toString(System.currentTimeMillis()); 
    /**
     * Returns the lastBuild property of <webOSRoot>/jsvm/bin/.lock. When reading fails, it returns
     * the load-time stamp; when the file lacks lastBuild, it returns the current time, which then
     * differs on every call.
     */
    public String getWebBuildVersion() {
    	String bv = startTime;
    	InputStream inputstream = null;
    	
    	inputstream = servletContext.getResourceAsStream(webOSRoot + "/jsvm/bin/.lock"); 
    	
    	try {
		    final Properties props = new Properties();
	        props.load(inputstream);
	        bv = props.getProperty("lastBuild", Long.toString(System.currentTimeMillis()));
	    } catch (Exception ignore) {
	    	bv = startTime;
	    } finally {
            try { inputstream.close(); } catch (Exception exp) {}
        }
    	
    	return bv; 
    }
    
    /**
     * Lists the user's uploaded ad hoc files and gives each one the virtual path
     * /proc/<pid>/upload/<name>. A listing failure is wrapped in a WRException.
     */
    public List getUploadResource(String _pid) {
        AdhocResourceManager adhocManager = UserDataToolkit.getAdhocResourceManager(getHttpRptServer(_pid));
        String userId = getUserInfo(_pid).getUserID(); 
        String[] files = null; 
        try {
            files = adhocManager.listFiles(userId, ""); 
        } catch (Exception ex) {
            throw new WRException(262155, ex);
        }

        List fileDefs = new ArrayList(); 
        final String path = "/proc/" + _pid + "/upload/"; 
        for (String file : files) { 
            fileDefs.add(new FileDef(null, file, path + file));
        }
        return fileDefs; 
    }

    /**
     * Passing any _level logs a warning instead of an error. Ordinary page requests store the
     * exception in the session as "we", are redirected to the WebOS error page, and get -1. AJAX
     * requests are answered by Message.writeErrorMessage instead.
     */
    public int writeErrorMessage(HttpServletRequest _req, HttpServletResponse _resp, WRException _we, Locale _locale, int ... _level) {
        if ((_level != null) && (_level.length > 0)) {
            Logger.logW(_we);
        } else {
            Logger.logE(_we);
        }

        if (toErrorPage(_req)) {
            _req.getSession(true).setAttribute("we", _we);

            String url = getPagePrefix(_req) + "webos/app/entry/error.jsp";
            try {
                Message.sendRedirect(_req, _resp, url);
            } catch (Throwable t) {
                Logger.logE(new WRException(16711681, t));
            }

            return -1;
        }

        return Message.writeErrorMessage(_req, _resp, _we, _locale);
    }

    /**
     * False only for requests with X-Requested-With equal to XMLHttpRequest; every other request
     * gets the error page.
     */
    public boolean toErrorPage(HttpServletRequest _req) {
        String xHeader = _req.getHeader("X-Requested-With");
        boolean toErrorPage = true;
        if ("XMLHttpRequest".equals(xHeader)) {
            toErrorPage = false;
        }

        return toErrorPage;
    }

    /**
     * Stops the task manager (and with it the daemon) and interrupts running actions before
     * deleting the temp directory and destroying the VFS. It then detaches the expiry listener and
     * clears the singleton, so a later newInstance builds a fresh context.
     */
    public void destroy() {
        actionFactories.clear();
        contextProps.clear();
        taskManager.destroy(); 

        actionExecutor.shutdownNow(); 
        
        FileUtil.deleteFile(this.tempDir);
        VFS.destroy();

        HttpRptServer server = getHttpRptServer();
        if (server != null) {
        	server.getUserSessionManager().removeSessionExpiryListener(sessionListener); 
        }
        
        resetInstance(); 
    } 
         
    private static void resetInstance() { 
    	instance = null; 
    } 


    /**
     * Only processes created by this context, matched by login site, are removed. It deletes the
     * usersession marker, logs out through WebOSService, unbinds the server unless the process has
     * unbindServer set to false, then deletes the process from /proc and destroys it.
     */
    public void killProcess(Process _proc) {
        if ((_proc == null) || (_proc.getLoginSite() != this.hashCode())) return; 

        final String pid = _proc.getName();
        final String session = (String)_proc.getAttribute("ussid");
        final String httpSession = (String)_proc.getAttribute("http-session"); 
        final boolean unbindServer = (Boolean)_proc.getAttribute("unbindServer", true);

        final VFileSystem vFileSystem = this.VFS;
        final VFile ussnDir = vFileSystem.getRoot().getFile("usersession");
        VFile ussnFile;

        if ((ussnFile = ussnDir.getFile(session)) != null) {
            if ((ussnFile = ussnFile.delete(pid)) != null) {
                ussnFile.destroy();
            }
        }

        // Runs before the unbind, because getWebOSService(pid) finds the server through the pid
        // binding.
        getWebOSService(pid).logout(_proc.getPID());

        if (unbindServer) {
            HttpUtil.unbindHttpRptServer(pid);
        }

        VFile proc = vFileSystem.getProc();

        if ((proc = proc.delete(pid)) != null) {
            ((com.mirevo.web.vfs.Process)proc).destroy();

            StringBuilder log = new StringBuilder();
            if (Logger.T) {
                log.append("A-0-KillProcess");
                log.append(" session=").append(httpSession).append(":").append(session);
                log.append(" pid=").append(pid);
                StringWriter sw = new StringWriter();
                new Throwable("TRACE Caller:").printStackTrace(new PrintWriter(sw, true));
                log.append("\n").append(sw.getBuffer().toString());
                Logger.logT(log);
            }
        }
    }
    
    /**
     * Returns null when no process with that pid exists.
     */
    public Process getProcess(String pid){
        return (Process)VFS.getProc().getFile(pid); 
    }
 
    /**
     * Periodic sweep over /proc. The help and webroot processes are never touched, and a child
     * process whose main process still exists is refreshed instead of checked. Any other process
     * idle longer than hbTimeout is killed. For example, with hbTimeout 45000 a process last
     * accessed 50 s ago is removed. A failure on one process is swallowed so the sweep continues.
     */
    private class ProcessDaemon extends GeneralTask {
        private StringBuilder logBuilder = new StringBuilder();

        public ProcessDaemon() {
            super(Tools.parseID("ProcessDaemon@Client"));
        }

        public void execute() {
            // Also stops runs that fire after destroy has cleared the singleton.
            if (VFS.getProc() == null || instance == null) {
                return;
            }

            VFile userSessionMgr = VFS.getRoot().getFile("usersession");
            List procs = VFS.getProc().listFiles(null);

            if (Logger.T) {
                logBuilder.delete(0, logBuilder.length());
                logBuilder.append("B-0-").append(getID());
                logBuilder.append(" ussns=").append(userSessionMgr.listFiles(null).size());
                logBuilder.append(" procs=").append(procs.size());
                Logger.logT(logBuilder);
            }

            for (Iterator iter = procs.iterator(); iter.hasNext();) {
                try {
                    Process process = (Process)iter.next();

                    if (process != null && !"help".equals(process.getName()) && !"webroot".equals(process.getName())) {
                        String mainProc = (String)process.getAttribute("mainProc"); 
                        if (VFS.getProc().getFile(mainProc) != null) {
                            process.access(System.currentTimeMillis());
                            continue; 
                        }
                        
                        long[] info = process.getAccessInfo();
                        if ((System.currentTimeMillis() - info[0]) > hbTimeout) {
                            killProcess(process);
                        }
                    }
                } catch (Exception exp) { }
            }

            // The base task's own execution runs after the sweep.
            super.execute(); 
             
            if (Logger.T) {
                logBuilder.delete(0, logBuilder.length());
                logBuilder.append("A-0-").append(getID());
                logBuilder.append(" ussns=").append(userSessionMgr.listFiles(null).size());
                logBuilder.append(" procs=").append(procs.size());
                Logger.logT(logBuilder);
            }
        }
    }     
    
    /**
     * When a server session expires, it kills every process listed under /usersession/<ussid>.
     * Sessions that never created a process have no directory and are ignored.
     */
    private class SessionExpiredListener implements ExpiryListener {
        private StringBuilder logBuilder = new StringBuilder();

        public SessionExpiredListener() {
        }

        public void expire(UserSession _session) {
            String ussid = _session.getID();
            VFile root = VFS.getRoot();
            if (root == null) return;
            VFile ussnDir = root.getFile("usersession");
            VFile dir;
            if ((dir = ussnDir.getFile(ussid)) == null) {
                return;
        	}
        	
            String httpSession = (String)dir.getAttribute("http-session");  
                    
            List children = dir.listFiles(null);
            Process process;
            VFile procDir = VFS.getProc();
            VFile pidFile;

            for (Iterator iter = children.iterator(); iter.hasNext();) {
                pidFile = (VFile)iter.next();

                if ((process = (Process)procDir.getFile(pidFile.getName())) != null) {
                    killProcess(process);
                }
            }
            
            if (Logger.T) {
            	logBuilder.delete(0, logBuilder.length()); 
            	logBuilder.append("A-O-ExpiredListener@Client"); 
            	logBuilder.append(" session=").append(httpSession).append(":").append(ussid);                 
            	logBuilder.append(" ussns=").append(ussnDir.listFiles(null).size()); 
            	logBuilder.append(" procs=").append(VFS.getProc().listFiles(null).size()); 
            	Logger.logT(logBuilder);            	
            }
            
        } 
    } 
    
    /**
     * Names threads "<prefix>-0", "<prefix>-1" and so on, in creation order.
     */
    private static class ActionThreadFactory implements ThreadFactory {
        private int threadCount = 0;
        private String prefix = "ActionThread";

        public ActionThreadFactory(String _prefix) {
             this.prefix = _prefix;
        }

        public Thread newThread(Runnable r) {
             return new Thread(r, prefix + "-" + threadCount++);
        } 
    } 
    
    private static String languagesDir = "resources" + File.separator + "server" + File.separator + "languages" + File.separator;
    
    /**
     * Returns the provider's default message factory for the locale.
     */
    public PropertyMessageResourcesFactory getNLSsFactory(Locale loc) {
        NLSProvider nlsp = getNLSProvider(loc); 
        return nlsp.getMsgFactory(); 
    } 

    /**
     * Display names come from NLS "rptstyles_<name>_value", falling back to the style name when
     * the value starts with '?'. The style objects are updated in place before being wrapped in
     * JSON.
     */
    public JSONArray getReportStyles(HttpServletRequest _req, String _pid) {
        ActionEnvImpl actionEnv = new ActionEnvImpl(this, _pid, _req, null);
        ActionParameterImpl parameter = (ActionParameterImpl) actionEnv.getActionParameter().cloneIt("GetReportStylesAction");
        parameter.setModuleName("resource");
        parameter.setParameter("makeout", false);
        parameter.setParameter("jrd_sync", true);
        actionEnv.setParameter(parameter);

        runAction(actionEnv);

        NLSProvider nlsProvider = getNLSProvider(actionEnv.getUserInfo().getLocale());
        List stylesList = (List) actionEnv.getResult().getResultObject();
        StringBuilder name = new StringBuilder();
        String dispValue = null;
        ReportStyle styleObj = null;

        for (Iterator iter = stylesList.iterator(); iter.hasNext();) {
            styleObj = (ReportStyle) iter.next();
            name.delete(0, name.length());
            name.append("rptstyles_").append(styleObj.getName()).append("_value");
            dispValue = nlsProvider.getNLSValue(name.toString());
            styleObj.setDispName((dispValue.startsWith("?") ? styleObj.getName() : dispValue));
        }

        return new JSONArray(stylesList);
    }

    /**
     * Same scheme as getReportStyles, using NLS keys "fonts_<name>_value".
     */
    public JSONArray getReportFonts(HttpServletRequest _req, String _pid) {
        ActionEnvImpl actionEnv = new ActionEnvImpl(this, _pid, _req, null);
        ActionParameterImpl parameter = (ActionParameterImpl) actionEnv.getActionParameter().cloneIt("GetSupportedFontNamesAction");
        parameter.setModuleName("resource");
        parameter.setParameter("makeout", false);
        parameter.setParameter("jrd_sync", true);
        actionEnv.setParameter(parameter);

        runAction(actionEnv);

        NLSProvider nlsProvider = getNLSProvider(actionEnv.getUserInfo().getLocale());
        List fontList = (List) actionEnv.getResult().getResultObject();
        StringBuilder name = new StringBuilder();
        String dispValue = null;
        FontName fontObj = null;

        for (Iterator iter = fontList.iterator(); iter.hasNext();) {
            fontObj = (FontName) iter.next();
            name.delete(0, name.length());
            name.append("fonts_").append(fontObj.getName()).append("_value");
            dispValue = nlsProvider.getNLSValue(name.toString());
            fontObj.setDispName((dispValue.startsWith("?") ? fontObj.getName() : dispValue));
        }

        return new JSONArray(fontList);
    }

    /**
     * NLS keys are "itemPageTypes--" plus the type name with spaces replaced by "&&". For example,
     * "custom size" is first normalized to "Custom Size" and then looked up as
     * "itemPageTypes--Custom&&Size". A display name is set only when the lookup does not start
     * with '?'.
     */
    public JSONArray getPageTypes(HttpServletRequest _req, String _pid) {
        ActionEnvImpl actionEnv = new ActionEnvImpl(this, _pid, _req, null);

        Locale loc = actionEnv.getUserInfo().getLocale();
        NLSProvider nlsProvider = getNLSProvider(loc);

        String prefix = "itemPageTypes";
        String separator = "--";
        String constSize = "Custom Size";

        StringBuilder name = new StringBuilder();
        String dispValue = "";
        String strType = "";
        String key = ""; 
         
        List pageTypes = PageTypes.getAllPrintPageTypes(); 

        for (int i = 0; i < pageTypes.size(); ++i) { 
            name.delete(0, name.length());
            strType = ((PageTypes.Type)pageTypes.get(i)).strType(); 
            if (constSize.equalsIgnoreCase(strType)) { 
                strType = constSize; 
            } 
 
            key = strType.replaceAll(" ", "&&").trim(); 
            name.append(prefix).append(separator).append(key); 
            dispValue = nlsProvider.getNLSValue(name.toString());
             
            if (!dispValue.startsWith("?")) { 
                ((PageTypes.Type)pageTypes.get(i)).setDisName(dispValue); 
            }             
        }
         
        return new JSONArray(pageTypes); 
    }
}
