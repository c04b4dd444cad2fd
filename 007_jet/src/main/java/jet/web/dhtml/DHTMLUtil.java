/*
 * Static helpers for the DHTML web layer: they read request identifiers (process id, report-set
 * id, report name, parameters), map user agents to browser codes, escape and decode text for HTML,
 * script and URL use, and build small HTML and JavaScript fragments. They also wrap the report
 * server's resource manager to add results, list folders and reports, and check write permission.
 * The static fields BuildInVersion, ReportNameIfCannotGet and actionOpNames are shared by every
 * caller and thread. Each resource helper reaches the manager through getResourceManager. In test
 * mode, setRptSetIdForTest stores report-set ids on a DHTMLSession, and getRptSetId reads them
 * back by index.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.JDHTMLResource;
import jet.JException;
import jet.cs.util.APIUtil;
import jet.css.CssStyleSheetManager;
import jet.export.pdf.SignatureTools;
import jet.server.ServerEnv;
import jet.server.api.PathInfo;
import jet.server.api.Permissions;
import jet.server.api.RptServerException;
import jet.server.api.UserSession;
import jet.server.api.VersionRecord;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.schedule.JRResultFiles;
import jet.server.util.nls.NlsClientResource;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.util.WebUtil;
import jet.webreport.client.DHTMLContext;

public class DHTMLUtil {
	
	/**
	 * Set from the report path's extension by the table-based addResultInReport before that call
	 * reads it. Because the field is static, its value is whatever the most recent call set.
	 */
	static boolean BuildInVersion = true; // By default, we think
	// BuildInVersion.
	static String ReportNameIfCannotGet = null;
	/**
	 * Filled by getActionOpName. The key is the decimal string of an operation constant's int
	 * value, and the value is the constant's field name.
	 */
	private static HashMap actionOpNames = new HashMap(); // map of index of
	// action with name
	private String pid = null;
	private static PropertyMessageResourcesFactory messageResourcesFactory = null;

	/**
	 * Resolves the caller's locale through NlsClientResource and returns the date symbols
	 * ClientContext builds for that locale.
	 */
	public static JSONObject getDateSymbols(HttpServletRequest request){
		NlsClientResource userResource = new NlsClientResource(request);
		Locale locale = userResource.getLocale();
		return ClientContext.getDateSymbols(locale);

	}
	/**
	 * Joins the parts with '-', so ("abc", "Sheet1", "pdf") gives "abc-Sheet1-pdf".
	 */
	public static String buildRuntimeID(String sessionID, String sheetName,
			String rptType) {
		return sessionID + "-" + sheetName + "-" + rptType;
	}

	/**
	 * Maps an error type to a user message. Type 9 comes from the language-specific factory, types
	 * 3, 4, 5 and 8 from JDHTMLResource by fixed ids, and type 10 is a ready script that alerts
	 * and closes the window. Any other type returns null. The factory is fetched on every call,
	 * but only type 9 reads from it.
	 */
	public static String getErrorMsg(int errorType, String language) {
		String msg = null;
		PropertyMessageResourcesFactory msgFctory = getMessageFactory(language);
		switch (errorType) {
		case 9:
			msg = msgFctory.getMessage("31013101");
			break;
		case 3:
		{
			msg = JDHTMLResource.getMessage(String.valueOf(1000093));
			break;
		}
		case 4:
		{
			msg = JDHTMLResource.getMessage(String.valueOf(1000094));
			break;
		}
		case 5:
		{
			msg = JDHTMLResource.getMessage(String.valueOf(1000096));
			break;
		}
		case 8: {
			msg = JDHTMLResource.getMessage(String.valueOf(1000097));
			break;
		}
		case 10: { // Wrong catalog file;
			msg = "<script>alert(\"Wrong catalog. Please select right version of catalog.\");window.close();</script>";
		}
		}
		return msg;
	}

	public static String getReportRealPath(String uID, String upath) {

		String realPath = null;
		PathInfo pathInfo = null;
		try {
			// A null PathInfo makes getRealPath throw here. The empty catch absorbs that, and
			// realPath stays null.
			pathInfo = getResourceManager().getPathInfo(uID, upath);
			realPath = pathInfo.getRealPath();
		} catch (Exception e) {

		}
		// Fallback for a failed or empty lookup: the file with the same base name in the user's
		// archive directory, built by getVersionFile.
		if (realPath == null) {
			realPath = getVersionFile(uID, removePathInfo(upath));
		}
		return realPath;
	}

	/**
	 * Lookup order is request attribute, then request parameter. Only when both are missing and
	 * the test-mode parameter is "true" is the id taken from the session list by rptsetidIndex. An
	 * attribute therefore outranks a parameter of the same name.
	 */
	public static String getRptSetId(HttpServletRequest request) {
		String rptSetId = (String) request.getAttribute("rptsetid");
		if (rptSetId == null)
			rptSetId = request.getParameter("rptsetid");
		if (rptSetId == null) {
			// Boolean.valueOf(String) is true only for "true" in any case, and false for null or
			// any other text.
			boolean forTestLoadRunner = Boolean.valueOf(request
					.getParameter("forTestLoadRunner"));
			if (forTestLoadRunner) {
				rptSetId = getRptSetIdForTest(request);
			}else{
				rptSetId = null;
			}
		}
		return rptSetId;		
	}
	
	
	/**
	 * A request attribute named rptname takes precedence over the parameter of the same name.
	 */
	public static String getRptName(HttpServletRequest request) {		
		Object rptname = request.getAttribute("rptname");
		if(rptname!=null)
		{
			return (String)rptname;
		}
		return request.getParameter("rptname");
	}
	public static String GetPID(HttpServletRequest request)
	{
		// Here the order is reversed from getRptSetId. The j$vm_pid parameter wins unless it is
		// null or empty, and only then is the attribute read.
		String pid = request.getParameter("j$vm_pid");
		if (pid == null ||pid.isEmpty())
			pid = (String)request.getAttribute("j$vm_pid");
		return pid;		
	}

	/**
	 * The session id is the same value as the process id from GetPID.
	 */
	public static String getSessionID(HttpServletRequest request) {
		return GetPID(request);
	}
	
	/**
	 * Returns null when the server or its session manager throws; the error is logged at level 2.
	 */
	public static UserSession getUserSession(HttpServletRequest request){
		UserSession uSession = null;
		try{			
			uSession = HttpUtil.getHttpRptServer(request).getHttpUserSessionManager()
					.getUserSession(request);			
		}catch(Exception e)
		{
			JDLog.error(2, e);
		}
		return uSession;
	}

	
	/**
	 * Run the report.
	 */
	public static Map runReport(HttpServletRequest request,
			Map params) throws JDException {
		// Both boolean options of WebActLogic.runReport are passed as false.
		return WebActLogic.runReport(request, params, false, false);
	}

	/**
	 * Builds one flat table of request input. Packed Base64 parameters go in first, so a plain
	 * request parameter with the same name later replaces them. Multi-valued parameters are stored
	 * as String[] and single ones as String.
	 */
	public static Hashtable getParameters(HttpServletRequest request) {
		Hashtable params = new Hashtable();
		WebActLogic.parseB64PackParams(request, params);
		try {
			Enumeration enumeration = request.getParameterNames();
			String[] vals = null;
			Object oP = null;
			while (enumeration != null && enumeration.hasMoreElements()) {
				String paramName = (String) enumeration.nextElement();
				vals = request.getParameterValues(paramName);
				// A parameter with zero values gets no entry from this branch; only a request
				// attribute of the same name can add one.
				if (vals.length > 1)
					params.put(paramName, vals);
				else if (vals.length == 1){
					// sessionid is never taken from the raw value; it is replaced by the process
					// id. For rptsetid, the result of getRptSetId is preferred, so a request
					// attribute outranks the parameter.
					if(paramName.equals("sessionid")){
						params.put(paramName, DHTMLUtil.getSessionID(request));
					}else if(paramName.equals("rptsetid")){
						if (getRptSetId(request) != null)
							params.put(paramName, getRptSetId(request));
						else
							params.put(paramName, vals[0]);
					}else
						params.put(paramName, vals[0]);
				}
				// A request attribute of the same name replaces the parameter value. A non-String
				// attribute makes the cast fail, and the catch below then replaces the whole table
				// with an empty one.
				oP = request.getAttribute(paramName);
				if (oP != null) {
					params.put(paramName, (String) oP);
				}
			}
			// The translate entry holds the request URI, or "" when the container reports none.
			params.put("translate", (request.getRequestURI()==null?"":request.getRequestURI()));
		}

		catch (Exception ex) {
			if (JDLog.isError(2))
				JDLog.error(2, ex);
			params = new Hashtable();
		}

		// Placed after the try so the session id is present even when copying failed and the table
		// was replaced.
		params.put("sessionid", GetPID(request));
		
		return params;
	}

	/**
	 * True only when the test-mode parameter is "true" in any case; false when it is absent.
	 */
	public static boolean forTestSession(HttpServletRequest request)
	{		
		boolean b = false;
		String sforTest = request.getParameter("forTestLoadRunner");
		if(sforTest!=null){
			b = Boolean.valueOf(sforTest);
		}
		return b;
	}
	
	
	/**
	 * Reads the report-set id at position rptsetidIndex in the session's list. A missing,
	 * non-numeric or negative index, or one past the end, leaves the result null through the empty
	 * catch. It is synchronized on the class together with setRptSetIdForTest, so reads and
	 * appends to the list do not interleave.
	 */
	private static synchronized String getRptSetIdForTest(HttpServletRequest request) {
		String rptSetId = null;
		String sessionId = getSessionID(request);
		if (sessionId != null) {
			DHTMLSession dhtmlSession = DHTMLService.getInstance()
					.getDHTMLSession(sessionId);
			if (dhtmlSession != null)
				try {
					int rptsetidIndex = Integer.parseInt(request
							.getParameter("rptsetidIndex"));
					if (dhtmlSession.rptSetIdList.size() > rptsetidIndex)
						rptSetId = (String) dhtmlSession.rptSetIdList
								.get(rptsetidIndex);
					// Prints every test-mode lookup to standard output.
					System.out.println("Get: sessionId=" + sessionId
							+ "\trptsetidIndex=" + rptsetidIndex
							+ "\trptSetId=" + rptSetId);
				} catch (Exception ex) {
				}
		}
		return rptSetId;
	}

	/**
	 * Appends the id only if the session was marked by setForTestLoadRunner and does not already
	 * hold it. The list therefore keeps first-seen order without duplicates, and the rptsetidIndex
	 * a client sends refers to that order.
	 */
	public static synchronized void setRptSetIdForTest(String sessionId,
			String rptsetid) {
		DHTMLSession dhtmlSession = DHTMLService.getInstance()
				.getDHTMLSession(sessionId);
		if (dhtmlSession != null) {
			if (dhtmlSession.forTestLoadRunner
					&& !(dhtmlSession.rptSetIdList.contains(rptsetid))) {
				dhtmlSession.rptSetIdList.add(rptsetid);
				System.out.println("Put: sessionId=" + sessionId + "\trptsetid="
						+ rptsetid);
			}
		}
	}

	/**
	 * Marks an existing session for test mode; unknown session ids are ignored.
	 */
	public static void setForTestLoadRunner(String sessionId) {
		DHTMLSession dhtmlSession = DHTMLService.getInstance()
				.getDHTMLSession(sessionId);
		if (dhtmlSession != null) {
			dhtmlSession.forTestLoadRunner = true;
		}
	}
	
	public static boolean isChrome(HttpServletRequest request) 
	{
		// Code 6 is what GetBrowserType returns when the agent contains "Chrome" and not "Opera".
		return getBrowserType(request) == 6;
	}
	
	/**
	 * Returns the code for the first token found, checked in a fixed order. An agent with both
	 * "Chrome" and "Mozilla" gives 6, and "Opera" wins over every other token. A match on MSIE and
	 * no match at all both give 0.
	 */
	public static int GetBrowserType(String agent)
	{
		int nb = 0;
		if (agent.indexOf("Opera") >= 0) // Opera
			nb = 4;
		else if (agent.indexOf("Chrome") >= 0) // Chrome
			nb = 6;
		else if (agent.indexOf("Netscape") >= 0) // Netscape
			nb = 1;
		else if (agent.indexOf("Firefox") >= 0) // Firefox
			nb = 3;
		else if (agent.indexOf("MSIE") >= 0) // IE
			nb = 0;
		else if (agent.indexOf("Mozilla") >= 0) // Mozilla
			nb = 2;
		return nb;
	}
	
	public static int getBrowserType(HttpServletRequest request)
    {
		// A request without a User-Agent header passes null, and the indexOf calls in
		// GetBrowserType then throw NullPointerException.
		String agent = request.getHeader("User-Agent");
		return GetBrowserType(agent);
    }
	
	public static boolean isRMIEnv(HttpServlet servlet) {
		// The servlet argument is not used; the answer comes only from HttpUtil.
		return HttpUtil.isRemoteServer();
	}

	/**
	 * @param s
	 * @param order
	 *            : 0 ascending, 1 descending
	 * @return
	 */
	public static String[] sortArray(String[] s, int order) {
		// Sorts in place and returns the same array. The first pass compares upper-cased text, so
		// order 0 is case-insensitive ascending. Any order other than 0 or 1 leaves the array
		// untouched.
		if (order == 0 || order == 1) {
			Arrays.sort(s, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((String) o1).toUpperCase().compareTo(
							((String) o2).toUpperCase());
				}
			});
		}
		// The re-sort for order 1 uses natural String order, which is case-sensitive, and it
		// decides the final order: {"b","A","a"} becomes {"b","a","A"}.
		if (order == 1) {
			Arrays.sort(s, Collections.reverseOrder());
		}
		return s;
	}

	public static String[][] sortArray(String[][] s, int order) {
		// Rows are compared by their second entry in upper case, so every row needs at least two
		// entries and a non-null second entry.
		if (order == 0 || order == 1) {
			Arrays.sort(s, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((String[]) o1)[1].toUpperCase().compareTo(
							((String[]) o2)[1].toUpperCase());
				}
			});
		}
		// Descending order comes from copying the sorted rows backwards into a new array. Unlike
		// the one-dimensional version, it stays case-insensitive. The caller's array keeps
		// ascending order, and the new array is returned.
		if (order == 1) {
			String[][] ls = new String[s.length][2];
			int k = 0;
			for (int i = s.length - 1; i >= 0; i--) {
				ls[k++] = s[i];
			}
			s = ls;
		}
		return s;
	}
	
	public static String getWebAppUrl(HttpServletRequest request, String servletName)
	{
		return HttpUtil.getWebAppUrl(request, servletName);
	}

	/**
	 * A hidden textarea named jro_jsText, used by scriptBegin instead of a script element.
	 */
	private static String textAreaBegin
	= "<TEXTAREA NAME=\"jro_jsText\" style=\"display:none;\">";

	/**
	 * When isJinsited is true, the script text goes into the hidden TEXTAREA, so the browser
	 * treats it as field content and does not run it on load. Call scriptEnd with the same flag to
	 * close the matching element.
	 */
	public static String scriptBegin(boolean isJinsited)
	{
		return (isJinsited) ? textAreaBegin : "<script type=\"text/javascript\">\n";	}

	public static String scriptEnd(boolean isJinsited){
		return (isJinsited) ? "</TEXTAREA>" : "\n</script>";
	}

	/**
	 * Replaces each bare opening tag of one to four word characters with one space. "<b>Hi</b>"
	 * becomes " Hi</b>", because closing tags and tags with attributes do not match the pattern.
	 */
	public static String clearHtml(String html){
		Pattern pattern = Pattern.compile("<\\w{1,4}>");
		Matcher matcher = pattern.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()){
			matcher.appendReplacement(sb, " "); // replace short html tags with a space
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Returns rules that zero the margin and padding of body and form. When a divId is given, they
	 * are scoped under it, as in "#rpt body {...}". With isJsPacked true, the style element and
	 * its comment wrapper are left out and only the bare rules are returned. Any exception yields
	 * null.
	 */
	public static StringBuffer writeCommonCSS(String divId, boolean isJsPacked) throws IOException {
		try {
			String HN = "";
			if(divId!=null && !divId.equals(""))
				HN = "#" + divId;;
				StringBuffer str = new StringBuffer();
				if(!isJsPacked){
					str.append("<style type=\"text/css\">");
					str.append("<!--\n");  
				}
				
				str.append(HN + " body {");	
				str.append("   color: #000000;");
				str.append("   margin:0px;");
				str.append("   padding: 0px;");
				str.append("}");

				str.append(HN + " form {");
				str.append("   margin: 0px;");
				str.append("   padding: 0px;");
				str.append("}");    
				
				str.append("\n");   
				
				if(!isJsPacked){
					str.append("-->");  
					str.append("</style>");
				}
				return str;
		} catch (Exception e) {
			return null;
		}    
	}

	/**
	 * Appends the key in parentheses to every display name shared with another row. Rows
	 * {"a","X"}, {"b","X"}, {"c","Y"} become X(a), X(b), Y. Duplicates are marked in a separate
	 * first pass because appending inside the same pass would stop later rows from matching names
	 * already changed. The array is modified in place, and null returns null.
	 */
	public static String[][] buildDisplayNameListArray(String[][] list) {
		if (list == null) {
			return (String[][]) null;
		}

		boolean[] isDup = new boolean[list.length];

		// mark the entries whose display name is shared with another entry
		for (int i = 0; i < list.length; i++) {
			isDup[i] = false;
			for (int j = 0; j < list.length; j++) {
				if ((i != j) && (list[i][1].equals(list[j][1]))) {
					isDup[i] = true;
					break;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			if (isDup[i]) {
				list[i][1] += "(" + list[i][0] + ")";
			}
		}
		return list;
	}

	/**
	 * Builds a new table from key-to-name entries in which a name shared by several keys is meant
	 * to carry its key in parentheses. The original table is not changed, and null input returns
	 * null.
	 */
	public static Hashtable buildDisplayNameList(Hashtable wh) {
		if (wh == null) {
			return (Hashtable) null;
		}

		Enumeration enumeration = wh.keys();
		String[][] list = new String[wh.size()][2];
		Hashtable ret = new Hashtable();

		boolean isUnique = true;
		int nCount = 0;
		// The key/name pairs are copied into an array in the Hashtable's enumeration order, which
		// Hashtable leaves unspecified.
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			String value = (String) wh.get(key);

			list[nCount][0] = key;
			list[nCount][1] = value;
			nCount++;
		}
		// For each entry i, a later entry with the same name is stored with its key appended, and
		// entry i is then stored with its key appended too. Entry i is stored with its plain name
		// while no later match has been seen in this pass.
		for (int i = 0; i < list.length - 1; i++) {
			isUnique = true;
			for (int j = i + 1; j < list.length; j++) {
				if (list[i][1].equals(list[j][1])) {
					ret.put(list[j][0], list[j][1] + "(" + list[j][0]
							+ ")");
					isUnique = false;
				}
				if (isUnique) {
					ret.put(list[i][0], list[i][1]);
				} else {
					ret.put(list[i][0], list[i][1] + "(" + list[i][0] + ")");
				}
			}
		}

		// The loop stores the last entry only when it duplicates an earlier one, so a table still
		// one short gets that entry with its plain name. A single-entry table reaches here with an
		// empty result and gets its entry added; an empty table skips this step.
		if (list.length != ret.size()) {
			ret.put(list[list.length - 1][0], list[list.length - 1][1]);
		}

		return ret;
	}

	/**
	 * @param i
	 *            unit id
	 * @param paperType
	 *            paper type
	 * @return page width in inches roundoff for 2 decimals
	 */
	public static double getPageWidth(int i, int paperType) {
		// Converts the paper width for this unit and paper type to inches and rounds half up to
		// two decimals: 8.2677 becomes round(826.77) = 827, then 8.27.
		return Math.round(Unit.convertUnitToInch(Unit.getUnitPaperSize(i,
							paperType).width) * 100.0)
			/ 100.0;
	}

	/**
	 * @param i
	 *            unit id
	 * @param paperType
	 *            paper type
	 * @return page height in inches roundoff for 2 decimals
	 */
	public static double getPageHeight(int i, int paperType) {
		// Uses the same two-decimal rounding as getPageWidth, applied to the paper height.
		return Math.round(Unit.convertUnitToInch(Unit.getUnitPaperSize(i,
							paperType).height) * 100.0) / 100.0;
	}

	public static String checkPDFDigitalIDFile(DHTMLClientService dhtmlClientService, String sessionID,
			String f_name, String sheetName, byte[] content,
			InputStream is, String password, boolean fromParentWindow) {
		StringBuffer buf = new StringBuffer();
		// Checks the digital ID stream against the password and returns a script that alerts the
		// matching message. Only status 100 closes a window (the parent one when fromParentWindow
		// is true) and only then stores content for the sheet, if a service is given. Statuses 101
		// and 102 and any other code write the close call commented out, so the window stays open.
		// Status 102 and unknown codes share the same message id.
		switch (SignatureTools.checkDigitalIDFileAndPassword(is, password)) {
		case 100:
			if (JDLog.isAd())
				JDLog.print("Status_OK");
			buf.append("<script language=\"javaScript\">\n");
			buf.append("    alert(\""
					+ JDHTMLResource.getMessage(String
							.valueOf(1000044))
					+ "\");\n");
			if (fromParentWindow) {
				buf.append("    window.parent.close();\n");
			} else {
				buf.append("    WindowDotClose();\n");
			}
			buf.append("</script>\n");
			// supply the finalized content
			if(dhtmlClientService!=null)
				dhtmlClientService.setDHTMLRptSheetByteArrayContent(sessionID, f_name, sheetName, content);
			break;
		case 101:
			if (JDLog.isAd())
				JDLog.print("Status_PasswordIncorrect");
			buf.append("<script language=\"javaScript\">\n");
			buf.append("    alert(\""
					+ JDHTMLResource.getMessage(String
							.valueOf(1000045))
					+ "\");\n");
			buf.append("    //WindowDotClose();\n");
			buf.append("</script>\n");
			break;
		case 102:
			if (JDLog.isAd())
				JDLog.print("Status_DigitalIDError");
			buf.append("<script language=\"javaScript\">\n");
			buf.append("    alert(\""
					+ JDHTMLResource.getMessage(String
							.valueOf(1000046))
					+ "\");\n");
			buf.append("    //WindowDotClose();\n");
			buf.append("</script>\n");
			break;
		default:
			buf.append("<script language=\"javaScript\">\n");
			buf.append("    alert(\""
					+ JDHTMLResource.getMessage(String
							.valueOf(1000046))
					+ "\");\n");
			buf.append("    //WindowDotClose();\n");
			buf.append("</script>\n");
			break;
		}
		return buf.toString();
	}

	/****************************************************************************************************************************/
	/********************************** Server Resource management API **********************************************************/
	/****************************************************************************************************************************/

	public static ExResourceManager getResourceManager() {
		// Asks HttpUtil for the current server on every call and casts its resource manager to
		// ExResourceManager. The resource helpers below obtain the manager this way.
		return (ExResourceManager) HttpUtil.getHttpRptServer()
				.getResourceManager();
	}

	/**
	 * Whether the catalog node exists for the user
	 * 
	 * @param user
	 * @param catalog
	 * @return
	 */
	public static boolean isResourceNode(String user, String catalog)
	{
		ExResourceManager erm = getResourceManager();
		
		// The resource manager takes the catalog first and the user second, the reverse of this
		// method's parameter order.
		return erm.isNodeExist(catalog, user);
	}

	/**
	 * Add a new resource node, the returned record is the version
	 * 
	 * @param userID
	 * @return version
	 */
	public static VersionRecord addResource(String userID, String parentFolder,
			byte nodeType, String mfrPath, String nodeName, String mReportFile,
			boolean isCustomSetting, boolean isCascadingFromParent,
			String nodeDesc) throws NoPrivilegeException,
			NodeExistsException, UnknownResource {
		
		// Describes the new node as a table of jrs.* properties. Archiving and new-version
		// archiving are always on, and the node is always flagged as coming from ad hoc.
		// Hashtable.put rejects null values, so mfrPath, nodeName, nodeDesc and mReportFile must
		// all be non-null.
		Hashtable newNode = new Hashtable();
		newNode.put("jrs.node_type", "" + nodeType);
		newNode.put("jrs.catalog", mfrPath);
		newNode.put("jrs.node_name", nodeName);
		newNode.put("jrs.node_desc", nodeDesc);
		newNode.put("jrs.deploy_from_file", mReportFile);
		newNode.put("jrs.enable_archive_policy", "true");
		newNode.put("jrs.archive_new_version", "true");

		newNode.put("jrs.report_from_adhoc",
				"true");
		
		// The linked-catalog keys are written only for custom settings. Cascading links the node
		// to mfrPath and turns inheritance off; otherwise linking is off and inheritance is on.
		if (isCustomSetting) {
			if (isCascadingFromParent) {
				newNode.put("jrs.enable.linked.catalog", "true");
				newNode.put("jrs.linked.catalog", mfrPath);
				newNode.put("jrs.is.use.inherited", "false");
			} else {
				newNode.put("jrs.enable.linked.catalog", "false");
				newNode.put("jrs.is.use.inherited", "true");
			}
			
		}
			
		ExResourceManager erm = getResourceManager();
		
		
		return erm.addResource(userID, parentFolder, newNode, null);
	}

	/**
	 * Add a result sheet to a common report
	 */
	public static VersionRecord addResultInReport(String userId,
			String reportPath, String docName, String fullDocName,
			String resultFile, String docType, String sheetName)
			throws NoPrivilegeException, UnknownResource {
		// Turns a saved result into the property table that the table-based overload hands to the
		// resource manager.
		DHTMLClientService dhtmlClientService = DHTMLServiceFactory.getDHTMLClientService();
		Hashtable T1 = new Hashtable();
		String fileExt = null;
		// Splits the extension, dot included, off fullDocName: "out/r1.rsd" gives fileExt ".rsd"
		// and base "out/r1". With no dot, fileExt stays null and the name is kept whole.
		int extStart = fullDocName.lastIndexOf('.');
		if (extStart == -1) {
			fileExt = null;
		} else {
			fileExt = fullDocName.substring(extStart);
			fullDocName = fullDocName.substring(0, extStart);
		}
		
		//to cache the original source file which should be saved in version store.
		ExResourceManager erm = getResourceManager();
		JRResultFiles resultFiles = new JRResultFiles(null, fileExt);
		// Looks up the archive file for the base name. When its path contains the archive
		// directory, as many leading characters as that directory path is long are removed, so a
		// directory of "/h/" and a file of "/h/r1" store "r1".
		String oFile = erm.getRemoteHistFile(fullDocName);
		
		String oFile_substr = erm.getRemoteHistDir();
		String oFile_conversion = (oFile.indexOf(oFile_substr) != -1) ? oFile
				.substring(oFile_substr.length()) : oFile;
		
		// Only an .rsd result records its stored path under jrs.rsd_result.
		if (".rsd".equals(fileExt)) {
			T1.put("jrs.rsd_result", oFile_conversion);
		}
		T1.put("jrs.node_type", "1");
		T1.put("jrs.node_name", docName);
		// Three keys describe the sheet: a per-sheet flag, the bare sheet name mapped to the
		// stored path, and a display-name key that holds the sheet name.
		T1.put("jrs.report_sheet$" + sheetName, "true");
		T1.put(sheetName, oFile_conversion);
		T1.put("SheetDisplayName:$" + sheetName, sheetName);
		// When both reportPath and ReportNameIfCannotGet are null, the put below throws
		// NullPointerException, because Hashtable rejects null values.
		if (reportPath == null) {
			reportPath = ReportNameIfCannotGet;
		}
		T1.put("jrs.report", reportPath);

		// Both branches store the same jrs.result path. An rsd result additionally turns the
		// archive policy off.
		if (!dhtmlClientService.isRsdFile(resultFile,
				docType)) {
			T1.put("jrs.result", oFile_conversion);// store the
																// original
																// file
																// path
		} else {
			T1.put("jrs.result", oFile_conversion);
			T1.put("jrs.enable_archive_policy", "false");
		}
		
		// The result formats come from a JRResultFiles built only from the file extension.
		T1.put("jrs.result_type", String.valueOf(resultFiles.getResultFormats()));
		
		// Points archiving at the archive directory that the stored path above was made relative
		// to.
		T1.put("jrs.archive_specified_destination",
				erm.getRemoteHistDir());
		return addResultInReport(userId, reportPath, T1, resultFile, docType);
	}

	public static VersionRecord addResultInReport(String userID,
			String mReportPath, Hashtable T1, String docName, String docType)
			throws UnknownResource, NoPrivilegeException {
		DHTMLClientService dhtmlClientService = DHTMLServiceFactory.getDHTMLClientService();
		VersionRecord vr = null;
		String tempReportPath = null;
		tempReportPath = mReportPath;
		// mReportPath must contain '/', or substring throws before the try. "/a/b.cls" gives the
		// parent path "/a".
		String parentPath = tempReportPath.substring(0, tempReportPath
				.lastIndexOf('/'));
		String reportName = null;
		try {
			// From here on, any Throwable is logged at level 2 and the method returns null.
			ExResourceManager erm = getResourceManager();
			// The report name comes from the table's jrs.report entry, not from mReportPath.
			reportName = (String) T1.get("jrs.report");
			if (!dhtmlClientService.isRsdFile(docName,
					docType)) {
				boolean isNodeExist = false;
				isNodeExist = erm.isNodeExist(reportName, userID);
				// Write permission is checked only for an existing node. A missing node, like a
				// denied one, leads to a new resource in the user's folder.
				boolean isCreate = false;
				if (isNodeExist)
					isCreate = erm.checkPermission(userID, reportName,
							Permissions.P_WRITE);
				if (isCreate) {
					vr = erm.addResultInReport(userID, mReportPath, T1);
				} else {
					// Reduces the report path to its base name: "/a/Sales.cls" becomes "Sales".
					// The dot test is > 0, so a name that starts with its only dot keeps it.
					reportName = reportName.substring(reportName
							.lastIndexOf('/') + 1, reportName.length());
					int classifier = 0;
					if ((classifier = reportName.lastIndexOf('.')) > 0) {
						reportName = reportName.substring(0, classifier);
					}
					
					
					T1.put("jrs.node_name", reportName);
					
					
					// New nodes for reports the user cannot write to are placed under
					// "/USERFOLDERPATH/<userID>/".
					vr = erm.addResource(userID, "/USERFOLDERPATH"
							+ "/" + userID + "/", T1, null);
					
					
				}
			} else {
				// Each test compares where the last occurrence of the extension ends with the path
				// length. For "/a/r.cls", ".cls" starts at 4, and 4 + 4 = 8 equals the length.
				if ((mReportPath.lastIndexOf(".cls") + 4) == (mReportPath
						.length())
						|| (mReportPath.lastIndexOf(".clx") + 4) == (mReportPath
								.length())
						|| (mReportPath.lastIndexOf(".rpt") + 4) == (mReportPath
								.length())
						|| (mReportPath.lastIndexOf(".cls.xml") + 8) == (mReportPath
								.length())) {
					BuildInVersion = true;
				} else {
					BuildInVersion = false;
				}
				if (BuildInVersion) {
					boolean isNodeExist = false;
					isNodeExist = erm.isNodeExist(reportName, userID);
					boolean isCreate = false;
					if (isNodeExist)
						isCreate = erm.checkPermission(userID, reportName,
								Permissions.P_WRITE);
					if (isCreate) {
						vr = erm.addResultInReport(userID, mReportPath, T1);
					} else {
						reportName = reportName.substring(reportName
								.lastIndexOf('/') + 1, reportName.length());
						int classifier = 0;
						if ((classifier = reportName.lastIndexOf('.')) > 0) {
							reportName = reportName.substring(0, classifier);
						}
						T1.put("jrs.node_name", reportName);
						vr = erm.addResource(userID, "/USERFOLDERPATH"
								+ "/" + userID + "/", T1, null);
					}
					
				} else {
					// For other report paths, the node keeps the full last segment, extension
					// included, as its name and goes into the report's own parent folder.
					T1.put("jrs.node_name", reportName.substring(reportName
							.lastIndexOf('/') + 1, reportName.length()));

					vr = erm.addResource(userID, parentPath + "/", T1, null);
				}
			}
			// Reached only when no exception was thrown, so a failed call leaves
			// ReportNameIfCannotGet as it was.
			ReportNameIfCannotGet = null;
		} catch (Throwable oException) {
			if (JDLog.isError(2))
				JDLog.error(2, oException);
		}
		return vr;
	}

	/**
	 * Recursively walks the folder tree under parent for the user. A folder without children
	 * returns a list holding only its own path, which lets leaves appear in the result. A folder
	 * with children returns each child path followed by that child's subtree, skipping paths
	 * already present, and leaves out parent itself. A listing failure at any depth is thrown as
	 * JDException.
	 */
	public static ArrayList getAllDirectory(String userId, String parent)
			throws JDException {
		Vector folders = null;// child folders found in parent
		ArrayList dirList = new ArrayList();
		ArrayList nfolder = new ArrayList();
		ArrayList remotes = new ArrayList();
		try {
			ExResourceManager erm = getResourceManager();
			folders = erm.getFoldersInPath(userId, parent);

		} catch (Exception e) {
			throw new JDException(e);
		}

		int num = 0;
		if (folders != null)
			num = folders.size();
		if (num == 0) {
			dirList.add(parent);
			return dirList;
		}

		Enumeration enumeration = folders.elements();
		while (enumeration.hasMoreElements()) {
			PathInfo pi = (PathInfo) enumeration.nextElement();
			dirList.add(pi.getPath());
			nfolder.add(pi.getName());
			// The child's result begins with the child's own path, which is already in dirList, so
			// the contains check drops it.
			remotes = getAllDirectory(userId, pi.getPath());
			int size = remotes.size();
			for (int i = 0; i < size; ++i) {
				if (!dirList.contains(remotes.get(i)))
				{
					dirList.add(remotes.get(i));
				}
			}
		}
		return dirList;
	}

	/**
	 * Returns three parallel lists built from getAllDirectory: [0] the distinct paths in TreeSet
	 * order, where a path sorts before any path that extends it; [1] each path's last segment; [2]
	 * that segment with one "-" per level below the first. "/a/b/c" splits into "", "a", "b", "c",
	 * which gives 4 - 2 = 2 dashes, "--c".
	 */
	public static ArrayList[] IdentifyDirArrayList(String userId, String parent)
			throws JDException {
		Set t_set = new TreeSet();

		String t_splitStr = "-";
		String[] t_buff = null;
		ArrayList[] al = null;
		ArrayList AllDir = getAllDirectory(userId, parent);
		if (AllDir != null) {
			al = new ArrayList[3];

			int i = 0;

			al[0] = new ArrayList();
			al[1] = new ArrayList();
			al[2] = new ArrayList();

			// 1. remove duplicate
			t_set.clear();
			for (i = 0; i < AllDir.size(); ++i) {
				t_set.add(AllDir.get(i));
			}

			i = 0;
			for (Iterator itr = t_set.iterator(); itr.hasNext(); i++) {
				al[0].add((String) itr.next());
			}
			t_set.clear();

			// 2. collect the directory names
			for (int j = 0; j < al[0].size(); ++j) {
				String t_dir = (String) al[0].get(j);
				String t_currentDirName = t_dir.substring(
						t_dir.lastIndexOf('/') + 1, t_dir.length());
				al[1].add(t_currentDirName);
				// 3. make the up-hierarchical relationships.
				t_buff = t_dir.split("\\/");
				String t_prefixStr = "";
				for (int k = 0; k < t_buff.length - 2; ++k)
					t_prefixStr += t_splitStr;
				al[2].add(t_prefixStr + t_currentDirName);
			}
		}

		return al;
	}

	public static boolean getSaveToPubDirPermission(String userId,
			String userDir) throws JDException {
		boolean permission = false;
		try {
			ExResourceManager erm = getResourceManager();
			// Unlike getDirWritePermission, a failure here is logged and rethrown as JDException
			// instead of read as no permission.
			permission = erm.checkPermission(userId, userDir, Permissions.P_WRITE);
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			throw new JDException(e);
		}
		return permission;
	}
	
	/**
	 * Checks write permission on a folder. A userDir that names a folder is checked directly;
	 * otherwise its containing folder from FileUtil.getFilePath is checked.
	 */
	public static boolean getDirWritePermission(String userId,
			String userDir) throws JDException {
		boolean permission = false;
		
		ExResourceManager remgr = getResourceManager();
		String dir = null;
		try {
			if(remgr.getPathInfo(userId, userDir).isDir())
				dir = userDir;
			else 
				dir = FileUtil.getFilePath(userDir);
		} catch (Exception e) {
			// When the lookup fails because the resource is unknown, the containing folder is
			// used. Any other failure checks userDir itself.
			if (e.getCause() instanceof UnknownResource) 
				dir = FileUtil.getFilePath(userDir);
			else 
				dir = userDir;	
		}
		try {
			permission = remgr.checkPermission(userId, dir, Permissions.P_WRITE);
		} catch (Exception e) {
			// A failed permission check is logged at level 3, and the method returns false.
			if(JDLog.isError(3)) {
				JDLog.error(3, e);
			}				
		}
		return permission;
	}

	/**
	 * Collects report paths from the root "/" first, whatever parent is, and then from every
	 * folder that getAllDirectory finds under parent. A failure at the root is only printed in
	 * debug mode, while a failure listing any folder is rethrown as JDException.
	 */
	public static ArrayList getAllReports(String userId, String parent)
			throws JDException {
		ArrayList reportList = new ArrayList();
		ArrayList dirPath = getAllDirectory(userId, parent);
		Vector reports = null;
		ExResourceManager erm = getResourceManager();
		
		try {
			reports = erm.getReportsInPath(userId, "/");
		} catch (Exception e) {
			if (JDLog.isAd())
				JDLog.print("e=" + e);
		}
		if (reports != null) {
			for (int i = 0; i < reports.size(); i++) {
				reportList.add(((PathInfo) reports.get(i)).getPath());
			}
		}

		int s = dirPath.size();
		for (int i = 0; i < s; ++i) {
			String dir = (String) dirPath.get(i);
			try {
				reports = erm.getReportsInPath(userId, dir);
				if(reports==null) {
					reports = new Vector();
					reports.add("");
				}	
			} catch (Exception e) {
				if (JDLog.isError(2))
					JDLog.error(2, e);
				throw new JDException(e);
			}
			// Any failure while reading a folder's listing, such as an entry that is not a
			// PathInfo, silently ends that folder's loop. Paths already added from it stay.
			try {
				for (int j = 0; j < reports.size(); ++j) {
					String reportName = null;
					reportName = ((PathInfo) reports.get(j)).getPath();
					reportList.add(reportName);
				}
			} catch (Exception e) {
			}
		}
		return reportList;
	}
	
	/**
	 * Lists only the reports directly in rootPath, without descending into subfolders. A listing
	 * failure is printed in debug mode and leaves an empty list to sort.
	 */
	public static Vector getAllReportsOnlyInRootPath(String userId, String rootPath) throws JDException {
		Vector reportList = new Vector();
		Vector reports = null;
		ExResourceManager erm = getResourceManager();
		
		try {
			reports = erm.getReportsInPath(userId, rootPath);
		} catch (Exception e) {
			if (JDLog.isAd())
				JDLog.print("e=" + e);
		}
		if (reports != null) {
			for (int i = 0; i < reports.size(); i++) {
				PathInfo rep = (PathInfo)reports.get(i);			
				// keep only plain reports: no studio reports, dashboards or VA files
				if(rep.isReport() && !rep.isStudioReport() && !rep.isJDashboard() && !rep.isVA())
					reportList.add(rep.getPath());
			}
		}
				
		// The list is passed as both arguments to APIUtil.sortAsCol, with true.
		return APIUtil.sortAsCol(reportList, reportList, true);
	}

	/**
	 * Joins the user's archive directory, converted to a local path, with the platform separator
	 * and the base name of resultName, so "/r/a.pdf" ends up as "<archive dir>" + separator +
	 * "a.pdf".
	 */
	public static String getVersionFile(String user, String resultName) {
		ExResourceManager erm = getResourceManager();
		resultName = removePathInfo(resultName);
		String archivePath = erm.getLocalPath(erm
		  .getArchivePath(user));
		return archivePath + File.separator + resultName;
	}
	
	/**
	 * Strips everything through the last '/' or, when there is none, through the last platform
	 * separator. Null or blank input is returned unchanged. "a/b\\c.txt" keeps "b\\c.txt", because
	 * '/' is found first.
	 */
	public static String removePathInfo(String upath) {
		if (upath == null || upath.trim().equals("")) {
			return upath;
		}
		int n = upath.lastIndexOf('/');
		if (n < 0) {
			n = upath.lastIndexOf(File.separator);
		}
		if (n >= 0) {
			upath = upath.substring(n + 1);
		}
		if (upath == null)
			return null;
		return upath;
	}
	
	/**
	 * Get the URL for download the catalog refered file.
	 * 
	 * @param userName
	 * @param erm
	 * @param uid
	 * @param ucatalogPath
	 * @param furl
	 * @param iValuesIndex
	 * @return String the catalog file download URL.
	 * @throws JDException
	 */
	public static String getURLForCatalogReferedFile(String userName, ExResourceManager erm, String uid, String ucatalogPath,
			String furl, int iValuesIndex) throws JDException {
		// Wraps any exception, including a catalog path without a separator, in JDException.
		try {
					
			String returnURL = "";

			// a file name without '/' is resolved relative to the catalog
			if (furl.indexOf('/') == -1) {
				DHTMLClientService dhtmlClientService = DHTMLServiceFactory
						.getDHTMLClientService();
				String host = dhtmlClientService.getDHTMLConfig().getHostName(userName);
				String port = dhtmlClientService.getDHTMLConfig().getHostPort(userName);

				String scheme = dhtmlClientService.getDHTMLConfig().getUserScheme(
						userName);

				String baseUrl = scheme + "://" + host + ":" + port;

				String catalogFileUrl = buildCatalogFileUrl(uid, ucatalogPath,
						furl);

				int questionMarkPos = catalogFileUrl.indexOf('?');
				int lastDir = -1;
				int nextDir = -1;
				String baseHref = "";
				// Walks the '/' positions before the '?' to find the last path segment. For
				// "/servlet/sendfile?jrs.file=...", nextDir ends at 8 and baseHref becomes
				// "/sendfile". buildCatalogFileUrl always adds '?', so questionMarkPos is at least
				// 0.
				while (lastDir < questionMarkPos) {
					nextDir = lastDir;
					lastDir = catalogFileUrl.indexOf('/', lastDir + 1);
					if (lastDir > questionMarkPos || lastDir == -1) {
						baseHref = catalogFileUrl.substring(nextDir,
								questionMarkPos);
						break;
					}
				}

				// replaceAll treats baseHref as a regular expression and replaces every match.
				// "/sendfile" turns into "/sendfile/<furl>" ahead of the query string.
				baseHref = catalogFileUrl.replaceAll(baseHref, baseHref + "/"
						+ furl);
				returnURL = baseUrl + baseHref;
			} else {
				returnURL = furl;
			}
			return returnURL;
		} catch (Exception e) {
			throw new JDException(e);
		}
	}

	/**
	 * Build the URL for download the catalog refered file.
	 * 
	 * @param uid
	 * @param ucatalogPath
	 * @param furl
	 * @return String the download URL.
	 */
	private static String buildCatalogFileUrl(String uid, String ucatalogPath,
			String furl) {
		// Takes the catalog's folder, the text before its last platform separator, and builds
		// "<send-file path>?jrs.file=<folder><sep><furl>&jrs.uid=<uid>". A catalog path with no
		// separator makes substring throw.
		String tempURL = "";
		String baseDir = ucatalogPath.substring(0, ucatalogPath
				.lastIndexOf(File.separator));

		if (!baseDir.endsWith(File.separator))
			tempURL = baseDir + File.separator + furl;
		else
			tempURL = baseDir + furl;

		StringBuffer sb = new StringBuffer();
		sb.append(ServerEnv.getJSPWebAppName("jsp.webapp.sendfile"));
		sb.append("?");
		sb.append("jrs.file").append("=").append(tempURL);
		sb.append("&").append("jrs.uid").append("=").append(uid);

		return sb.toString();
	}

	/**
	 * Backslash-escapes only single and double quotes; backslashes and newlines pass through,
	 * unlike escapeScriptString. A null s makes the iterator constructor throw.
	 */
	public static String escapeQuotation(String s) {
		StringCharacterIterator stringCharacterIterator = new StringCharacterIterator(
				s);
		StringBuffer sb = new StringBuffer();
		for (char c = stringCharacterIterator.first(); c != CharacterIterator.DONE; c = stringCharacterIterator
				.next()) {
			switch (c) {
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Convert String to html escape string. The characters < > & " ' and
	 * spaces are escaped. See {@link #toHtmlString(String, boolean)}
	 */
	public static String toHtmlString(String s) {
		return toHtmlString(s, false);
	}

	/**
	 * Convert String to html escape string. The characters < > & " and spaces
	 * are escaped, single quote is optionally escaped.
	 * 
	 * @param s
	 *            String to escape
	 * @param ignoreSquot
	 *            if true, single quote (') is kept as is
	 * 
	 * @return converted string
	 */
	public static String toHtmlString(String s, boolean ignoreSquot) {
		if (s == null) {
			return s;
		} else {
			StringCharacterIterator stringCharacterIterator = new StringCharacterIterator(
					s);
			StringBuffer sb = new StringBuffer();
			for (char c = stringCharacterIterator.first(); c != CharacterIterator.DONE; c = stringCharacterIterator
					.next()) {
				switch (c) {
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '\'':
					if (ignoreSquot)
						sb.append(c);
					else
						sb.append("&apos;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				// Each space becomes &nbsp;, so runs of spaces keep their width in HTML.
				case ' ':
					sb.append("&nbsp;");
					break;
				default:
					sb.append(c);
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Prepares text for a quoted JavaScript literal. Quotes and backslashes get a leading
	 * backslash, and newline and carriage return become the two-character sequences \n and \r, so
	 * multi-line text stays on one script line.
	 */
	private static String escapeScriptString(String s) {
		char escape = '\\';
		char quot = '\"';
		char nl = 'n';
		char rt = 'r';

		StringBuffer sb = new StringBuffer();

		for (int i = 0, cnt = s.length(); i < cnt; ++i) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
			case '\'':
			case '\\':
				sb.append(escape).append(c);
				break;
			case '\n':
				sb.append(escape).append(nl);
				break;
			case '\r':
				sb.append(escape).append(rt);
				break;
			default:
				sb.append(c);
			}
		}

		return sb.toString();
	}

	public static String toScriptString(String s) {
		// Null input returns null.
		String ret = null;

		if (s != null) {
			// "&apos;" is first turned back into a plain quote, which escapeScriptString then
			// escapes. So "it&apos;s" ends up as it\'s inside a script literal.
			s = s.replaceAll("&apos;", "\\\'");
			ret = escapeScriptString(s);
		}

		return ret;
	}

	/**
	 * Splits expr at each delimiter. The word after the last delimiter is always added, so "a,b,"
	 * gives "a", "b", "" and "" gives one empty word. The quote character makes the next character
	 * literal: with ',' and '"', the input a",b,c gives "a,b" and "c". A quote followed by any
	 * other character, or at the end, throws ParseException at that position.
	 */
	public static Vector parseWord(String expr, char delimiter, char quoteChar)
			throws ParseException {
		StringCharacterIterator iter = new StringCharacterIterator(expr);
		StringBuffer sb = new StringBuffer();
		Vector words = new Vector();

		for (char c = iter.first(); c != CharacterIterator.DONE; c = iter
				.next()) {

			if (c == quoteChar || c == delimiter) {

				if (c == quoteChar) {
					c = iter.next();

					if (c == quoteChar || c == delimiter) {
						if (c == quoteChar || c == delimiter) {
							sb.append(c);
						}

					} else {
						throw new ParseException("parse expression error", iter
								.getIndex());
					}
				} else if (c == delimiter) {
					words.add(sb.toString());
					sb = new StringBuffer();
				}
			} else {
				sb.append(c);
			}
		}

		words.add(sb.toString());

		return words;
	}

	/**
	 * For each item id, adds the index of its first equal entry in dataIds. Ids not found add
	 * nothing, so itemIds [7,3,9] with dataIds [3,5,7] gives [2,0], which is shorter than itemIds.
	 * Both lists must hold Integers.
	 */
	public static List convertItemIdToIndex(List itemIds, List dataIds) {
		List list = new ArrayList();
		for (int i = 0; i < itemIds.size(); i++) {
			for (int j = 0; j < dataIds.size(); j++) {
				if (((Integer) itemIds.get(i)).intValue() == ((Integer) dataIds
						.get(j)).intValue()) {
					list.add(Integer.valueOf(j));
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Writes each file as a flat entry named by its base name into a new archive at zipPath,
	 * reading each file whole into memory. Returns true only when every file was written. Any
	 * failure is logged and returns false, and whatever was written so far stays at zipPath.
	 */
	public static boolean zip(String zipPath, List files) {
		ZipOutputStream zos = null;
		boolean result = false;
		try {

			FileOutputStream fos = new FileOutputStream(zipPath);
			zos = new ZipOutputStream(fos);

			FileInputStream fis = null;

			for (int i = 0; i < files.size(); i++) {
				String fPath = ((File) files.get(i)).getAbsolutePath();
				try {
					File file = new File(fPath);
					fis = new FileInputStream(file);
					int length = (int) file.length();
					byte[] data = new byte[length];
					length = fis.read(data);
					String baseName = baseName(fPath);
					// Two files with the same base name make putNextEntry throw ZipException for a
					// duplicate entry, which ends the loop with false.
					ZipEntry zipEntry = new ZipEntry(baseName);
					zos.putNextEntry(zipEntry);
					zos.write(data, 0, length);
					zos.closeEntry();
				} finally {
					try {
						fis.close();
					} catch (Throwable t) {
					}
				}
			}
			result = true;
		} catch (Throwable e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		} finally {
			try {
				zos.close();
			} catch (Throwable t) {
			}
		}
		return result;
	}

	/**
	 * Splits only on the platform separator, unlike removePathInfo, which tries '/' first.
	 */
	private static String baseName(String path) {
		String baseName = path;
		int firstIndex = path.lastIndexOf(File.separatorChar);
		if (firstIndex != -1)
			baseName = path.substring(firstIndex + 1, path.length());
		return baseName;
	}

	/*
	 * writeToolBarBtnHTML()
	 * 
	 * Write the attributes for one toolbar button.
	 * 
	 * INPUT PARAM : String[] _oButtonInfo - length 3
	 * _oButtonInfo[0] - button action ID _oButtonInfo[1] - disabled flag
	 * string _oButtonInfo[2] - button down flag string String
	 * _sTitle - text appended to the attributes
	 */
	public static String writeToolBarBtnHTML(String[] _oButtonInfo, String _sTitle)
	{
		// Builds the attribute string for one button from a three-entry array. A "true" down flag
		// in entry 2 wins and gives the pressed class with empty handlers. Otherwise a "true"
		// disabled flag in entry 1 gives the disabled class, and anything else the normal class.
		// Arrays of another length return "", and entry 0 must parse as an int or
		// NumberFormatException is thrown.
		int nButtonID = 0;

		String sAttriStr = "";

		// Check input
		if (_oButtonInfo == null)
			return sAttriStr;

		// parse the input array.
		nButtonID = Integer.parseInt(_oButtonInfo[0]);

		if (_oButtonInfo.length == 3) {
			if ((_oButtonInfo[2] != null)
					&& (_oButtonInfo[2].equals("true"))) {
				sAttriStr = "class=\"toolbarIconOn_spec\" onmouseout=\"\" "
						+ "onmouseover=\"\" onmousedown=\"\" "
						+ _sTitle;
			} else if ((_oButtonInfo[1] != null)
					&& (_oButtonInfo[1].equals("true"))) {
				// Disabled and normal buttons get the same handlers; each switches class on mouse
				// events only while _Disabled(this) is false.
				sAttriStr = "class=\"toolbarIconDisabled\" disabled=true onmouseout=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" onmouseover=\"if(!_Disabled(this)) this.className='toolbarIconOver';\" onmousedown=\"if(!_Disabled(this)) this.className='toolbarIconOn';\" onmouseup=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" "
						+ _sTitle;
			} else {
				sAttriStr = "class=\"toolbarIconOut\" onmouseout=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" onmouseover=\"if(!_Disabled(this)) this.className='toolbarIconOver';\" onmousedown=\"if(!_Disabled(this)) this.className='toolbarIconOn';\" onmouseup=\"if(!_Disabled(this)) this.className='toolbarIconOut';\" "
						+ _sTitle;
			}
		}
		return sAttriStr;
	}
	
	public static String getUserName(HttpServletRequest request){
		
		// When no user session can be found, the user name that HttpUtil reads from the request is
		// used instead.
		UserSession us = getUserSession(request);
		if(us==null)
			return HttpUtil.getUser(request);
		
		return us.getUserID();
	}
	public static String msg(int msgID, Object[] args){
		return JDHTMLResource.getMessage(String.valueOf(msgID), args);
	}
	public static String msg(int msgID, Object arg){
		return JDHTMLResource.getMessage(String.valueOf(msgID), arg);
	}
	/**
	 * A lookup failure or a null message returns the id itself as text, such as "1000170".
	 * generateJsMsg relies on that to detect the end of the list.
	 */
	public static String msg(int msgID){
		String msg = null;
		try{
			msg = JDHTMLResource.getMessage(String.valueOf(msgID));
		}catch(Exception e){
			msg = null;
		}
		
		if(msg==null)
			return String.valueOf(msgID);
		else
			return msg;	
	}	
	/**
	 * Emits a build_msgs() function that fills DHTMLMessages[1..n] from ids 1000001 upward, where
	 * n is the count stored under id 1000000. It stops early at the first id whose lookup fell
	 * back to its own seven-digit number starting with "1000".
	 */
	public static String generateJsMsg(){
		int MessageCount = Integer.parseInt(JDHTMLResource.getMessage(String.valueOf(1000000)));
		StringBuffer sb = new StringBuffer();

		sb.append("function build_msgs(){\n");
		sb.append("    DHTMLMessages[0] = \"\";\n");
		for (int i = 1, j = 1000000 + 1;i<=MessageCount;i++,j++) {
			String msg = DHTMLUtil.msg(j);
			if(msg.length()==7 && msg.substring(0,4).equals("1000"))
				break;
			sb.append("    DHTMLMessages[" + i + "] = \"" + msg + "\";\n");
		}
		sb.append("}\n");
		return sb.toString();
	}
	
	/**
	 * Produces the same function shape as generateJsMsg, but for a fixed 165 ids read from the
	 * given factory, with no early stop.
	 */
	public static String GenerateMessages(PropertyMessageResourcesFactory propertyMessageResourcesFactory)
	{
		int MessageCount = 165;
		StringBuffer sb = new StringBuffer();

		sb.append("function build_msgs(){\n");
		sb.append("    DHTMLMessages[0] = \"\";\n");
		for (int i = 1, j = 1000000 + 1;i<=MessageCount;i++,j++) 
		{
			String msg = propertyMessageResourcesFactory.getMessage(String.valueOf(j));
			sb.append("    DHTMLMessages[" + i + "] = \"" + msg + "\";\n");
		}
		sb.append("}\n");
		return sb.toString(); 
	}
		
	public static String unescape(String s) {
		return decode(s);
	}
     
	/**
	 * Percent-encodes every character except ASCII letters, digits and '_'. Characters below 256
	 * become '%' plus two lowercase hex digits, and higher ones '%u' plus four: '\n' gives "%0a",
	 * ' ' gives "%20", 'é' (233) gives "%e9", and 'ā' (257) gives "%u0101". Null input returns
	 * null.
	 */
	public static String escape(String s) {
		if(s==null) 
			return s;
		StringBuffer sbuf = new StringBuffer();
		int len = s.length();
		for (int i = 0; i < len; i++) {
			int ch = s.charAt(i);
			if (('A' <= ch && ch <= 'Z') /*upper case*/ || ('a' <= ch && ch <= 'z')  /*lower case*/ 
			|| ('0' <= ch && ch <= '9' || ch == '_' ) /*numeric*/ ) {
				sbuf.append((char)ch);
			} else if (ch < 16) { // 0..15 : escape( c ) = "%0" + hex( ascii( c ) )
				sbuf.append("%0");
				sbuf.append(Integer.toString(ch, 16));
			} else if (ch >= 16 && ch < 256) { //16..255 : escape( c ) = "%" + hex( ascii( c ) )
				sbuf.append('%');
				sbuf.append(Integer.toString(ch, 16));
			} 
			else if(ch >= 256 && ch < 4096) { //256..4095 : escape( c ) = "%u0" + hex( unicode( c ) )
				sbuf.append("%u0");
				sbuf.append(Integer.toString(ch, 16));
			}
			else if(ch >= 4096 && ch < 65536) { //4096..65535 : escape( c ) = "%u" + hex( unicode( c ) )
				sbuf.append("%u");
				sbuf.append(Integer.toString(ch, 16));
			}
		}
		return sbuf.toString();
	}
	
	public static String get_filter_StringValue_fromeUI(String value, boolean bGlobalReportFiltering) throws UnsupportedEncodingException
	{
		// The bGlobalReportFiltering flag is not used; the value is only decoded by unescape.
		return unescape(value);
	}
	
	/**
	 * Get the minimum index value for the beginning of lowercase or uppercase
	 * of the specified string.
	 * 
	 * @param mainString
	 *            the string get from the server side.
	 * @param subString
	 *            the sub-string to be searched.
	 * @return minimum index value for the beginning of lowercase or uppercase
	 *         of an specified string after mainString. if no uppercase or
	 *         lowercase found, return -1.
	 */
	static int getIgnoreCaseIndexOf(String mainString, String subString) 
	{
		// Tries only the all-lower and all-upper forms of subString, so a mixed-case occurrence is
		// not found. Returns the earlier of the two positions, or -1. For "%u" this catches both
		// "%u" and "%U".
		int lowerCaseIndex = mainString.indexOf(subString.toLowerCase());
		int upperCaseIndex = mainString.indexOf(subString.toUpperCase());
		if(lowerCaseIndex==-1 && upperCaseIndex==-1)
		{
			return -1;
		}
		
		if(lowerCaseIndex==-1)
		{
			return upperCaseIndex;
		}else if(upperCaseIndex==-1)
		{
			return lowerCaseIndex;
		}else
		{
			return lowerCaseIndex<upperCaseIndex?lowerCaseIndex:upperCaseIndex;			
		}
	}
	
	/**
	 * Reverses escape in two passes: first every %uXXXX, then every %XX, each decoded to one char.
	 * Sequences that do not parse as hex are copied unchanged. The second pass runs over the first
	 * pass's output, so a decoded '%' can start a new sequence: "%u002541" becomes "%41", then
	 * "A".
	 */
	public static String decode(String s) {
		if (s == null) {
			return s;
		}
		String str = s;
		String ret = "";
		String sub = "";
		char unicode;
		String prefix;
		prefix = "%u";

		int index = getIgnoreCaseIndexOf(str, prefix);
		// A sequence cut short by the end of the string is copied through as well.
		while (index >= 0 && index + 6 <= str.length()) {
			ret += str.substring(0, index);
			sub = str.substring(index + 2, index + 6);
			String tempStr = str.substring(index, index + 6);
			str = str.substring(index + 6, str.length());
			try {
				unicode = (char) Integer.parseInt(sub, 16);
				ret += new String(new char[] { unicode });
			} catch (NumberFormatException ex) {
				// keep the undecodable sequence as is
				ret +=tempStr;
			}
			index = getIgnoreCaseIndexOf(str, prefix);
		}
		ret += str;
		str = ret;
		prefix = "%";
		index = str.indexOf(prefix);
		ret = "";
		// The same scan for two-hex-digit %XX sequences; a '%' with fewer than two characters
		// after it is copied as is.
		while (index >= 0 && index + 3 <= str.length()) {
			ret += str.substring(0, index);
			sub = str.substring(index + 1, index + 3);
			String tempStr = str.substring(index, index + 3);
			str = str.substring(index + 3, str.length());
			try {
				unicode = (char) Integer.parseInt(sub, 16);
				ret += new String(new char[] { unicode });
			} catch (NumberFormatException ex) {
				// keep the undecodable sequence as is
				ret += tempStr;
			}

			index = str.indexOf(prefix);
		}
		ret += str;
		return ret;
	}

	/**
	 * Read the text content from the URL, the charset is UTF-8
	 * 
	 * @param urlStr
	 *            String The url path
	 * @return String the contents read from the url stream.
	 */
	public static String getContentFromUrl(String urlStr) {
		// Reads the whole response as UTF-8 line by line and ends every line with "\n", including
		// a last line that had none. On an I/O error, the text read so far is returned, possibly
		// "".
		InputStream is = null;
		BufferedReader in = null;
		StringBuffer sb = new StringBuffer();

		try {
			URL url = new URL(urlStr);
			is = url.openConnection().getInputStream();
			in = new BufferedReader(new InputStreamReader(is, Charset
					.forName("UTF-8")));
			String tempContent = "";

			while ((tempContent = in.readLine()) != null) {
				sb.append(tempContent).append("\n");
			}
		} catch (IOException e) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910072, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
				}
			}
		}

		return sb.toString();
	}
	
	/**
	 * Get original JException
	 * @param ex
	 * @return original JException
	 */
	public static JException getOriginalJException(JException ex)
	{
		// Walks the whole cause chain and keeps the deepest JException found.
		// JException(RuntimeException(JException X)) returns X. When no cause is a JException, ex
		// itself is returned.
		Throwable e = ex.getCause();
		JException orginalEx = null;
		while (e != null) {			
			if(e instanceof JException){
				orginalEx = (JException)e;				
			}
			e = e.getCause();
		}	
		if(orginalEx!=null)
			return orginalEx;
		return ex;
	}
		
	public static char[] copyText(String filename) throws IOException {
		return copyText(new File(filename));
	}
	
	/**
	 * Reads the whole file as UTF-8 text in 4096-char chunks. A null or missing file returns null,
	 * and an empty file returns an empty array. Read errors propagate after the reader is closed.
	 */
	public static char[] copyText(File file) throws IOException {
		CharArrayWriter caw = null;
		InputStreamReader r = null;
		
		if (null != file && file.exists()) {
			final char[] buf = new char[4096];
			int length;
			
			try {
				r = new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8"));
				caw = new CharArrayWriter();
				
				while ((length = r.read(buf, 0, buf.length)) != -1) {
					caw.write(buf, 0, length);
				}
			} finally {
				if (r != null) {
					r.close();
				}
				if (caw != null) {
					caw.flush();
				}
			}
		}
		return null == caw ? null : caw.toCharArray();
	}
	
	public static byte[] copyOctet(String filename) throws IOException {
		return copyOctet(new File(filename));
	}
	
	/**
	 * Reads the whole file as raw bytes in 4096-byte chunks. A null or missing file returns null,
	 * and an empty file returns an empty array.
	 */
	public static byte[] copyOctet(File file) throws IOException {
		ByteArrayOutputStream baos = null;
		FileInputStream fis = null;
		
		if (null != file && file.exists()) {
			final byte[] buf = new byte[4096]; 
			int length;
			
			try {
				fis = new FileInputStream(file);
				baos = new ByteArrayOutputStream ();
				
				while ((length = fis.read(buf, 0, buf.length)) != -1) {
					baos.write(buf, 0, length);
				}
			} finally {
				if (fis != null) {
					fis.close();
				}
				if (baos != null) {
					baos.flush();
				}
			}
		}
		return null == baos ? null : baos.toByteArray();
	}
	
	public static void sendToErrorpage(HttpServletRequest request, HttpServletResponse response, Throwable e, boolean doRedirect, boolean isFatalException) 
	{
		// Packs the flags into WebActLogic's option bits: 4 for a redirect or 1 otherwise, plus 2
		// when fatal. A fatal redirect gives 6, and a fatal non-redirect gives 3.
		int option=0;
		if (doRedirect)
			option |= 4;
		else
			option |= 1;
		if (isFatalException)
			option |= 2;
		WebActLogic.sendToErrorpage(request, response, e, option);
	}
	
	public static Throwable[] getAllDHTMLExceptions(HttpServletRequest request){
		// The report-set id from getRptSetId is passed as the sheet name.
		return getAllDHTMLExceptions(getSessionID(request),getRptSetId(request));
	}
	/**
	 * Any failure is returned as the single element of the array instead of being thrown.
	 */
	public static Throwable[] getAllDHTMLExceptions(String sessionId, String sheetName){
		Throwable[] errors = null;
		try{			
			DHTMLClientService dhtmlClientService = DHTMLServiceFactory.getDHTMLClientService(sessionId);
			errors = dhtmlClientService.getDHTMLExceptions(sessionId, sheetName);			
			return errors;
		}catch(Exception e)
		{
			errors = new Throwable[1];
			errors[0] = e;
			return errors;
		}
		
	}
	  
	/**
	 * Maps a summary function name, in any case, to its numeric code; unknown names give -1. The
	 * codes do not follow the order of the checks: Average is 6 and DistinctCount is 5.
	 */
	public static int getMapFunctionValue(String strSummaryFunction){
		if (strSummaryFunction.equalsIgnoreCase("Count"))
			return 1;
		else if (strSummaryFunction.equalsIgnoreCase("Sum"))
			return 2;
		else if (strSummaryFunction.equalsIgnoreCase("Average"))
			return 6;
		else if (strSummaryFunction.equalsIgnoreCase("Maximum"))
			return 4;
		else if (strSummaryFunction.equalsIgnoreCase("Minimum"))
			return 3;
		else if (strSummaryFunction.equalsIgnoreCase("PopulationStdDev"))
			return 8;
		else if (strSummaryFunction.equalsIgnoreCase("PopulationVariance"))
			return 9;
		else if (strSummaryFunction.equalsIgnoreCase("StdDev"))
			return 10;
		else if (strSummaryFunction.equalsIgnoreCase("Variance"))
			return 11;

		else if (strSummaryFunction.equalsIgnoreCase("DistinctCount"))
			return 5;

		else
			return -1;
	}
	
	/**
	 * regExToReplace is a regular expression, and in the replacement '$' and '\\' keep their
	 * Matcher meaning as group references and escapes.
	 */
	public static String replaceAllString(String originalString,String regExToReplace, String replacement)
	{
		Pattern p = Pattern.compile(regExToReplace);
		Matcher m = p.matcher(originalString);
		return m.replaceAll(replacement); 
		
	}
	
	/**
	 * Get the real path of the catalog.
	 * 
	 * @param user
	 * @param catalogName
	 * @return
	 */
	public static String getCatalogName(String user, String catalogName) {
		// Returns the catalog's real path, or null when there is no path info or the lookup throws
		// RptServerException, which is logged.
		HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
		try {
			PathInfo pi = httpRptServer.getResourceManager().getPathInfo(user, catalogName);
			if(pi==null)
				return null;
			return pi.getRealPath();

		} catch (RptServerException e) {
			if (JDLog.isError(2))
				JDLog.error(2, null, e);
		}
		return null;
	}

	/*
	 * get the path value, use it as docStoreWebPath,
	 * docBackupWebPath,docSaveWebPath
	 */
	public static String getWebPath(String path) {
		// Adds a leading and a trailing '/' when missing: "docs" becomes "/docs/", and "/docs/"
		// stays as it is. Null or "" gives "".
		if (path == null || path.equals(""))
			return "";
		String webPath = path;
		if (!path.startsWith("/"))
			webPath = "/" + webPath;
		if (!path.endsWith("/"))
			webPath = webPath + "/";
		return webPath;
	}

	/*
	 * get Web Application Context Path eg.: For servlet sendfile, specified in
	 * web.xml, url is "/servlet/sendfile". "/servlet" will be returned by this
	 * function.
	 */
	public static String getWebContextPath(String path) {
		// Returns the first path segment with its leading '/'. In "/servlet/sendfile", the '/'
		// after "servlet" is at 7 in the substring, and 7 + 1 = 8 gives "/servlet". A
		// single-segment path such as "/servlet" gives "", because indexOf returns -1.
		String webContextPath = "";
		// path must be started with "/"
		if (path.length() > 1 && path.startsWith("/")) {
			webContextPath = path.substring(0, path.substring(1).indexOf('/') + 1);
		}
		return webContextPath;
	}

	/**
	 * Formats as "[1,2,3]" without spaces; a null array throws.
	 */
	public static String toString(int[] data) {
		StringBuffer returnBuffer = new StringBuffer("[");
		for (int i = 0; i < data.length; i++) {
			returnBuffer.append(data[i]);
			if (i < data.length - 1)
				returnBuffer.append(",");
		}
		returnBuffer.append("]");
		return returnBuffer.toString();
	}
	/**
	 * Only the outer array is checked for null; a null row makes the inner toString throw.
	 */
	public static String toString(int[][] data) {
		if (data == null)
			return null;

		StringBuffer returnBuffer = new StringBuffer("[");
		for (int i = 0; i < data.length; i++) {
			returnBuffer.append(toString(data[i]));
			if (i < data.length - 1)
				returnBuffer.append(",");
		}
		returnBuffer.append("]");

		return returnBuffer.toString();
	}
	
	public static void setCurrentLanguage(HttpServletRequest request) {
		// Do nothing here.
		if (Logger.T)
			Logger.logT("Server calling DHTMLUtil.setCurrentLanguage(request), do nothing");
	}
	
	/**
	 * Null entries are skipped, and the rest are wrapped in double quotes as they are:
	 * {"a",null,"b"} gives ["a","b"]. When every entry is null only "[" remains, and the length
	 * check returns "[]".
	 */
	public static String convertArrayToJSArray(String[] original){
		if(original==null || original.length==0)
			return "[]";	
		
		String temp = "[";;
		for(int i=0;i<original.length;i++)
		{
			if(original[i]!=null)
				temp = temp + "\""+original[i]+"\",";	
		}
		
		if(temp.length()>1)
			temp = temp.substring(0, temp.length()-1);
		else
			return "[]";
		
		temp = temp + "]";
		
		return temp;		
	}
	
	public static String convertArrayToJSArray(String[][] original){
		if(original==null || original.length==0)
			return "[]";	
		// The two-column check looks only at the first row. Rows with a null entry or an empty
		// first entry are left out.
		if(original[0].length!=2)
			return "[]";
		String temp = "[";;
		for(int i=0;i<original.length;i++)
		{
			if(original[i][0]!=null && original[i][1]!=null && !"".equals(original[i][0]))
				temp = temp + "[\""+original[i][0]+"\",\""+original[i][1]+"\"],";
		}
		
		if(temp.length()>1)
			temp = temp.substring(0, temp.length()-1);
		else
			return "[]";
		
		temp = temp + "]";
		
		return temp;		
	}
	
	/**
	 * Scans DHTMLConstant's public fields in the order reflection returns them. It starts at
	 * UNKNOWN_OP and records each following int field until the first non-int field, then looks up
	 * opIndex. Reflection guarantees no field order, so which constants fall in the range depends
	 * on the runtime. The shared map is refilled on every call.
	 */
	public static String getActionOpName(int opIndex) {
		Field[] fs = DHTMLConstant.class.getFields();
		boolean inField = false;
		for (int i = 0; i < fs.length; i++) {
			if (inField) {
				if (fs[i].getType() == Integer.TYPE) {
					try {
						actionOpNames.put(String.valueOf(fs[i].getInt(DHTMLConstant.class)), fs[i].getName());
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}
				} else {
					break;
				}
			} else {
				if ("UNKNOWN_OP".equals(fs[i].getName())) {
					inField = true;
					try {
						if (fs[i].getType() == Integer.TYPE) {
							actionOpNames.put(String.valueOf(fs[i].getInt(DHTMLConstant.class)), fs[i].getName());
						}
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}
				}
			}
		}
		return (String) actionOpNames.get(String.valueOf(opIndex));
	}
	
	/**
	 * Returns a timeout. When the request turns background mode on and sends hours, minutes and
	 * seconds, the result is h*3600 + m*60 + s, with an unparsable field counting as 0: 1, 30, "x"
	 * gives 5400. If any of the three is missing, -1 is returned.
	 */
	public static long getBackgroundTimeOut(HttpServletRequest request)
	{
		
		String isBackground = (String)WebUtil.getRequestParam(request, "jrs.background.mode");
		if(isBackground!=null && isBackground.equalsIgnoreCase("true"))
		{
			//(1)First, to get information from the request ;
			String hoursField = (String)WebUtil.getRequestParam(request, "jrs.background.hours");
			String minutesField = (String)WebUtil.getRequestParam(request, "jrs.background.minutes");
			String secondsField = (String)WebUtil.getRequestParam(request, "jrs.background.seconds");
			
			if(hoursField!=null && minutesField!=null && secondsField!=null)
			{
				long hours = 0;
				try{
					hours = Long.parseLong(hoursField);
				}catch(Exception e){
					hours = 0;
				}
	
				long minutes = 0;
				try{
					minutes = Long.parseLong(minutesField);
				}catch(Exception e){
					minutes = 0;
				}		
				long seconds = 0;
				try{
					seconds = Long.parseLong(secondsField);
				}catch(Exception e){
					seconds = 0;
				}
								
				return hours*60*60+minutes*60+seconds;
			}
			
		}else
		{

			//(2)Second, to get information from current user preference.
			HttpRptServer httpRptServer = DHTMLUtil.getHttpRptServer(request);
			Properties userPrefProperties = null;
			
			String uPreference = HttpUtil.getUser(request);
				
			userPrefProperties = httpRptServer.getUserDHTMLPreferenceManager()
					.getUserPreference(uPreference);
			
			String isOverride = userPrefProperties.getProperty("dhtml.background.mode.timeout.edit");			
			if(isOverride!=null && isOverride.equalsIgnoreCase("true"))
			{				
				return Long.parseLong(userPrefProperties.getProperty("dhtml.background.mode.timeout"));				
			}else
			{
				Properties defaultUserPreferenceProperties = httpRptServer.getUserDHTMLPreferenceManager().getDefaultUserPreference();
				isOverride = defaultUserPreferenceProperties.getProperty("dhtml.background.mode.timeout.edit");
				if(isOverride!=null && isOverride.equalsIgnoreCase("true"))				
					return Long.parseLong(defaultUserPreferenceProperties.getProperty("dhtml.background.mode.timeout"));
			}
		}
		
				
		return -1;
	
	}
	
	/**
	 * Convert float number, which is physical size by inch, to pt size
	 * @param in inch
	 * @return pt for the inch
	 */
	public static int convertInchToPt(double in)
	{
		// Converts at 72 points per inch and rounds half up for positive sizes: 1.5 in gives
		// 108.0, so 108, and 0.11 in gives 7.92, so 8.
		double point = in*72;
		int pt = (int) point;
		int hopePt = (int)(point + 0.5);
		pt = pt<hopePt?hopePt:pt;
		return pt;
	}
	
	public static String getPreferenceValue(HttpServletRequest request,String preference){
		HttpRptServer httpRptServer = getHttpRptServer(request);
		String uPreference = HttpUtil.getUser(request);
		Properties userPrefProperties = null;
		// Requests without a user read the default preference set. A null preference name returns
		// null after the set is fetched.
		if (uPreference == null) {
			userPrefProperties = httpRptServer.getUserDHTMLPreferenceManager().getDefaultUserPreference();
		} else {
			userPrefProperties = httpRptServer.getUserDHTMLPreferenceManager().getUserPreference(uPreference);
		}
		return preference == null ? null : userPrefProperties.getProperty(preference);
	}
	
	/**
	 * Names containing "Customize", and the exact values "None*.css" and "Inherit_Style", are
	 * returned as they are. Any other name loses ".css" and everything after it, gains "<CSS>"
	 * unless it ends in "*" or "<CSS>", and is resolved by CssStyleSheetManager: "Blue.css" is
	 * looked up as "Blue<CSS>". Null gives null.
	 */
	public static String getStyleFilePath(String font){
		String style_path = null;
		if(font!=null){
			if (font.indexOf("Customize") >= 0
					|| font.equals("None*.css")
					|| (font.equals("Inherit_Style"))){
				style_path = font;
			}else {							
				if(font.indexOf(".css")>0)
					font = font.substring(0,font.indexOf(".css"));
				if(!font.endsWith("*") && !font.endsWith("<CSS>"))
					font += "<CSS>";
				style_path = CssStyleSheetManager.getSuportStyleFullPath(font);			
			}
		}
		return style_path;		
	}
	
	public static String getDefaultToolbarItems(DHTMLConfig config, String userID, String rptPath){
		// Three comma-separated groups of '|'-separated item ids. String.split drops the empty
		// text after the final comma, so the length check sees 3.
		String def_tb = "16|17|18|19|20|22|0|7|8|43|0|,0|11|13|0|25|24|9|1|0|,0|28|29|0|23|0|,";
		String[] tb_groups = def_tb.split(",");
		if (tb_groups.length != 3)
			return "[[Standard,\"\"],[View,\"\"],[Analysis,\"\"]]";
		StringBuffer sb = new StringBuffer();
		String featureName, featureString;
		
		sb.append("[[\"Standard\",\"");
		// check feature permission
		String [] items = tb_groups[0].split("\\|");
		// "0" entries are always kept, and empty entries are skipped. Any other id is kept only
		// when its feature from DHTMLConfigImpl's map is enabled for this user and report; an
		// unmapped id is checked with "". The View and Analysis groups below repeat this filter.
		for(int i=0;i<items.length;i++)
		{
			featureString = items[i];
			featureName = (String) DHTMLConfigImpl.getFeatureMap().get(items[i]);
			if("0".equals(featureString))
				sb.append(featureString + "|");
			else if("".equals(featureString))
				continue;					
			else if(config.isFeatureEnabled(userID, rptPath, featureName == null ? "" : featureName))
				sb.append(featureString + "|");
		}
		
		sb.append("\"],[\"View\",\"");
		items = tb_groups[1].split("\\|");
		for(int i=0;i<items.length;i++)
		{
			featureString = items[i];
			featureName = (String) DHTMLConfigImpl.getFeatureMap().get(items[i]);
			if("0".equals(featureString))
				sb.append(featureString + "|");		
			else if("".equals(featureString))
				continue;	
			else if(config.isFeatureEnabled(userID, rptPath, featureName == null ? "" : featureName))
				sb.append(featureString + "|");
		}				
		
		sb.append("\"],[\"Analysis\",\"");
		items = tb_groups[2].split("\\|");
		for(int i=0;i<items.length;i++)
		{
			featureString = items[i];
			featureName = (String) DHTMLConfigImpl.getFeatureMap().get(items[i]);
			if("0".equals(featureString))
				sb.append(featureString + "|");				
			else if("".equals(featureString))
				continue;						
			else if(config.isFeatureEnabled(userID, rptPath, featureName == null ? "" : featureName))
				sb.append(featureString + "|");
		}		
		
		// The result has the form [["Standard","16|17|...|"],["View","..."],["Analysis","..."]],
		// with each kept id followed by '|'.
		sb.append("\"]]");
		
		return sb.toString();
	}
	
	/**
	 * Reads dhtml.stylegroup from the user's preferences, falling back to the default preferences
	 * when it is absent. Any failure, including a missing preference set, returns whatever was
	 * found so far, often null.
	 */
	public static String getDefaultCompStyle(HttpServletRequest request){
		String uPreference = DHTMLUtil.getUserName(request);
		Properties userPrefProperties = null;
		
		String fontValue = null;
		try {
			HttpRptServer httpRptServer = DHTMLUtil.getHttpRptServer(request);
				userPrefProperties = httpRptServer
						.getUserDHTMLPreferenceManager().getUserPreference(
								uPreference);
				fontValue = userPrefProperties.getProperty("dhtml.stylegroup");			
				if(fontValue==null)
				{
					Properties defaultUserPreferenceProperties = httpRptServer.getUserDHTMLPreferenceManager().getDefaultUserPreference();
					fontValue = defaultUserPreferenceProperties.getProperty("dhtml.stylegroup");
				}
		
		} catch (Exception e) {	
		}
		
		return fontValue;
	}
	
	static PropertyMessageResourcesFactory getMessageFactory(String encode)
	{
		return DHTMLToolkitImpl.getMessageFactory(encode);	
	}
	
	/**
	 * Writes a JavaScript object literal with unquoted keys, in the table's enumeration order.
	 * Nested Hashtables recurse, Strings are quoted after toScriptString, and Booleans and
	 * Integers are written bare, so {a="x", b=true} gives {a:"x",b:true}. Values of any other type
	 * are written as null.
	 */
	public static String toJSON(Hashtable table) {
		Enumeration keys = table.keys();
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Object value = table.get(key);
			String str = null;
			if (value instanceof Hashtable)
				str = toJSON((Hashtable) value);
			else if (value instanceof String)
				str = "\"" + toScriptString((String) value) + "\"";
			else if (value instanceof Boolean)
				str = ((Boolean) value).toString();
			else if (value instanceof Integer)
				str = ((Integer) value).toString();
			sb.append(key).append(":").append(str);
			if (keys.hasMoreElements())
				sb.append(",");
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Every element is quoted after toScriptString. A null element therefore becomes "null" in
	 * quotes, because toScriptString returns null and StringBuffer appends it as the text null.
	 */
	public static String toJSON(String[] values) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < values.length; i++) {
			sb.append("\"").append(toScriptString(values[i])).append("\"");
			if (i + 1 != values.length)
				sb.append(",");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Searches from the end, so the last matching index is returned, or -1. A null element makes
	 * equals throw.
	 */
	public static int indexOf(String[] a, String b){
		int index = -1;
		for (int i = a.length - 1; i >= 0; i--) {
			if (a[i].equals(b)) {
				index = i;
				break;
			}
		}
		return index;	
	}
	
	public static int indexOf(int[] a, int b){
		int index = -1;
		// A null array gives -1; otherwise the last index holding b is returned.
		if(a==null) return index;
		for (int i = a.length - 1; i >= 0; i--) {
			if (a[i] == b) {
				index = i;
				break;
			}
		}
		return index;	
	}		
	
	/**
	 * Lists the supported styles whose full path resolves, as {name without its "<CSS>" suffix,
	 * full path}, and drops names that do not resolve. "None" is inserted at the front.
	 */
	public static String[][] getStyleList()
	{
		List fonts = CssStyleSheetManager.getSupportStyleNameList();
		if (fonts == null)
			fonts = new Vector();
		Vector vf = new Vector();
		
		for (int i = 0; i < fonts.size(); i++) {
			String[] tmp = new String[2];
			tmp[0] = (String) fonts.get(i);
			tmp[1] = CssStyleSheetManager.getSuportStyleFullPath(tmp[0]);
			
			if (tmp[1] != null) {
				int pos = tmp[0].indexOf("<CSS>");
				if (pos != -1) {
					tmp[0] = tmp[0].substring(0, pos);
				}
				
				if (tmp[0].equals("None"))
					vf.add(0, tmp);
				else
					vf.add(tmp);
			}
		}		
		return (String[][]) vf.toArray(new String[0][2]);
	}
	

	public static void SendRedirect(HttpServletRequest request,
			HttpServletResponse response, String url) throws IOException {
		// The URL is made relative to the JSP path that DHTMLContext derives from the request.
		String prefixURL = DHTMLContext.getRelativeJspPath(request);
		Message.sendRedirect(request, response, prefixURL+url);
	}	
	
	/**
	 * With a request, the server registered in ClientContext for the request's process id is
	 * returned. Without one, HttpUtil's server is used.
	 */
	public static HttpRptServer getHttpRptServer(HttpServletRequest request){
		HttpRptServer httpRptServer=null;
		if(request!=null)
		{
			String pid = GetPID(request);
			httpRptServer = ClientContext.getInstance().getHttpRptServer(pid, new HttpServletRequest[0]);
		}else				
			httpRptServer = HttpUtil.getHttpRptServer();
		return httpRptServer;
	}
}
