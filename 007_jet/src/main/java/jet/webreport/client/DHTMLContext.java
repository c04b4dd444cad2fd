/*
 * Resolves the paths of the DHTML servlets, the JSP directory and the skin directory once into the
 * shared static table paths, then builds relative URLs, request dispatchers and the cached skin
 * settings from that table. init must run first, because the JSP, servlet and skin lookups read
 * paths, which stays null until init fills it. Inside a servlet container the entries come from
 * the web.xml servlet mappings plus a base path. On the standalone server they come from
 * ServerEnv. Stored values never start with "/", so dispatcher URLs add it back.
 */
package jet.webreport.client;

import com.mirevo.web.client.ClientContext;
import com.mirevo.web.util.FileUtil;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jet.server.ServerEnv;
import jet.server.api.http.HttpUtil;
import jet.server.util.webxml.WebXml;

public final class DHTMLContext 
{
	/**
	 * Set only after paths is filled and read under the class lock, so later init calls return at
	 * once and keep the first caller's paths.
	 */
	private static boolean initialized = false;

	public final static String JSPs_PATH = "dhtmljsp";
	public final static String SKIN_PATH = "skin";
	public static final String SKIN_FILE = "skin.properties";

	/**
	 * Public mutable flags written by init; isRemoteDispatch is true when the system property has
	 * any value at all.
	 */
	public static boolean isRemoteDispatch = false;
	public static boolean isStandLoneServer = false;

	/**
	 * Lookup keys for paths. The standalone branch fills them by index, and getForwardDispatcher
	 * uses index 0 as the DHTML servlet path.
	 */
	private static final String[] SERVLET_KEYS = new String[]{
		"jet.web.dhtml.DHTMLlet", 
		"jet.web.dhtml.DHTMLRunReportlet", 
		"jet.web.dhtml.JHelplet",
		JSPs_PATH,
		SKIN_PATH
		};

	private static Properties paths;

	public static void init(ServletContext context, String basePath)
	{
		synchronized (DHTMLContext.class) {
			if (initialized) {
				return;
			}
			
			isRemoteDispatch = null != System.getProperty("jrs.remote.dispatcher");
			isStandLoneServer = HttpUtil.isStandaloneServer();
			paths = new Properties();
			if (!isStandLoneServer) {
				WebXml wx = WebXml.getInstance(context);
				// Each mapped servlet class is stored under its class name with one leading slash
				// removed, so a mapping "/dhtml" is stored as "dhtml"; classes without a path are
				// skipped.
				for (Iterator i = wx.getServletClassMap().keySet().iterator(); i.hasNext();) {
					String clazz = (String) i.next();
					String servletPath = wx.getPathByServletClass(clazz);
					if (servletPath != null) {
						if (servletPath.startsWith("/")) {
							servletPath = servletPath.substring(1);
						}
						paths.setProperty(clazz, servletPath);
					}
				}							
				
				// The JSP and skin directory names are appended to webPath directly, with no
				// separator added between them.
				String webPath = FileUtil.getFilePath(basePath);
				if( webPath.startsWith("/") )
				{
					webPath = webPath.substring(1);
				}
				
				String value0 = webPath + JSPs_PATH;
				paths.setProperty(JSPs_PATH, value0);
				
				String value1 = webPath + SKIN_PATH;
				paths.setProperty(SKIN_PATH, value1);
			} else {
				// Each ServerEnv value goes under the matching SERVLET_KEYS entry after losing a
				// leading slash; a null value leaves that key absent from paths.
				String path;
				path = ServerEnv.getDhtmlServletPath();
				if (path != null) {
					if (path.startsWith("/")) {
						path = path.substring(1);
					}
					paths.setProperty(SERVLET_KEYS[0], path);
				}
				path = ServerEnv.getDhtmlServletEntryPath();
				if (path != null) {
					if (path.startsWith("/")) {
						path = path.substring(1);
					}
					paths.setProperty(SERVLET_KEYS[1], path);
				}
				path = ServerEnv.getHelpServletPath();
				if (path != null) {
					if (path.startsWith("/")) {
						path = path.substring(1);
					}
					paths.setProperty(SERVLET_KEYS[2], path);
				}

				path = ServerEnv.getDhtmlJspPath();
				if (path != null) {
					if (path.startsWith("/")) {
						path = path.substring(1);
					}
					paths.setProperty(SERVLET_KEYS[3], path);
				}

				path = ServerEnv.getSkinDir();
				if (path != null) {
					if (path.startsWith("/")) {
						path = path.substring(1);
					}
					paths.setProperty(SERVLET_KEYS[4], path);
				}
			}
			initialized = true;
		}
	}

    public static String getContextPath(HttpServletRequest request)
    {
    	return request.getContextPath();
    }
    
    public static String getServletPath(HttpServletRequest request)
    {
    	String servletPath = request.getServletPath();
    	// The raw servlet path is passed through FileUtil.getCanonicalPath before it is returned.
    	return FileUtil.getCanonicalPath(servletPath);
    }
    
    public static String getRelativeJspPath(HttpServletRequest request) {
        StringBuilder relativePath = new StringBuilder();
        // indicate the servlet prefix
        relativePath.append(ClientContext.getInstance().getServletPrefix(request));
        // Result is the client servlet prefix, then the JSP directory, then a trailing "/", so
        // callers can append a page name directly.
        relativePath.append(paths.getProperty(JSPs_PATH)).append("/");
        return relativePath.toString();
    }
    
    public static String getRelativeLetPath(HttpServletRequest request, String key) {
        StringBuilder relativePath = new StringBuilder();
        // indicate the servlet prefix
        relativePath.append(ClientContext.getInstance().getServletPrefix(request));
        // An unknown key adds nothing, leaving only the servlet prefix.
        String value = paths.getProperty(key);
        if (value != null) {
            relativePath.append(value);
        }
        return relativePath.toString();
    }    

	/**
	 * Creates a request dispatcher that forwards to the given page under the dhtml jsp directory.<br/>
	 * If the request was not forwarded yet, the forward attributes are set to the DHTML servlet path;
	 * for refresh.jsp, pipelinerefresh.jsp and changelocation.jsp they are set to index.jsp.
	 * 
	 * @param jsp 
	 * 			indicates the page to be dispatched
	 * 
	 * @return RequestDispatcher, or null if jsp is null
	 */
    public static RequestDispatcher getForwardDispatcher(HttpServletRequest request, String jsp) {        
    	if (jsp == null) {
    		return null;
    	}
    	
    	String requestURI = null;
    	// When the request carries no forward path, forward attributes are filled in as if it had
    	// come through the DHTML servlet, e.g. context "/app" and stored path "dhtml" give
    	// request_uri "/app/dhtml".
    	if (ClientContext.getInstance().getForwardPathInfo(request).fullPath == null) {
	    	String contextPath = request.getContextPath();
	    	// Set the context path of request
	     	request.setAttribute("javax.servlet.forward.context_path", contextPath);
	    	// Set the servlet path of request
	     	String servletPath = '/' + paths.getProperty(SERVLET_KEYS[0]);
	     	request.setAttribute("javax.servlet.forward.servlet_path", servletPath);
	     	// Set the request uri attribute
	    	requestURI = contextPath + servletPath;
	    	request.setAttribute("javax.servlet.forward.request_uri", requestURI);
    	}
    	jsp = getDispatcherURL(jsp);
    	// For these three pages the forward attributes are set to index.jsp under the JSP
    	// directory, overwriting any values set in the block above.
    	if (jsp.endsWith("/refresh.jsp") || jsp.endsWith("/pipelinerefresh.jsp")
    			|| jsp.endsWith("/changelocation.jsp")) {
        	String contextPath = request.getContextPath();
	    	request.setAttribute("javax.servlet.forward.context_path", contextPath);
	    	String servletPath = FileUtil.getCanonicalPath(getRelativeJspPath(request) + "index.jsp");
	     	request.setAttribute("javax.servlet.forward.servlet_path", servletPath);
	    	requestURI = contextPath + servletPath;
	    	request.setAttribute("javax.servlet.forward.request_uri", requestURI);
    	}
		return request.getRequestDispatcher(jsp);
	}
	
    public static RequestDispatcher getIncludeDispatcher(HttpServletRequest request, String jsp) {        
    	if (jsp == null) {
    		return null;
    	}
    	
    	jsp = getDispatcherURL(jsp);
		return request.getRequestDispatcher(jsp);
	}
	
    public static String getDispatcherURL(String jsp) {
    	// For example, "report.jsp" with JSP directory "dhtmljsp" yields "/dhtmljsp/report.jsp".
    	return '/' + paths.getProperty(JSPs_PATH) + '/' + jsp;
    }



	///////////////////////////For Skins///////////////////////////
	private static Properties skinProperties = null;

	/**
	 * Loads skin.properties from the skin directory on the first call and caches it. Later calls
	 * return that same object whatever arguments they pass.
	 */
	public static Properties getSkins(HttpServletRequest request, ServletContext ac) {
		synchronized (DHTMLContext.class) {
			if (skinProperties != null) {
				return skinProperties;
			}
	
			StringBuffer skinPath = new StringBuffer();
			skinPath.append("/").append(paths.getProperty(SKIN_PATH)).append("/").append(SKIN_FILE);
			// getResourceAsStream returns null for a missing resource; the load and close calls
			// then throw, the catch blocks swallow the exceptions, and an empty table is cached.
			InputStream is = ac.getResourceAsStream(skinPath.toString());
			
			skinProperties = new Properties();
			try {
				skinProperties.load(is);
			}
			catch (Exception e) {
			}
			finally {
				try {
					is.close();
				}
				catch (Exception ex) {					
				}				
			}			
			return skinProperties;
		}
	}
}
