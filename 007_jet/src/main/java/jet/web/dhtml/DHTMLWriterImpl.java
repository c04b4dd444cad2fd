/*
 * Renders the browser side of a report viewer as text and bytes: JavaScript setup objects,
 * stylesheet and script links, a hidden connection form or div, a waiting overlay, the report
 * area, and XML trees for data sources and the table of contents. getInstance binds a writer to
 * one session and report set and copies every path, URL and mode flag out of DHTMLConfig once, so
 * later calls reuse those values. The noFrame flag is the main switch: it picks iframes or inline
 * divs for both the connection channel and the report area. In inline mode getReportBrowser calls
 * exportReport to embed the report markup directly. exportReport and publishCss pull their content
 * from a DHTMLRptSheet that the service supplies.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.WRException;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.css.CssCompressor;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Properties;

import jet.JDException;
import jet.cs.util.APIUtil;
import jet.datastream.Communicator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.webreport.service.builder.ResourceTreeBuilder;
import jet.webreport.service.builder.TOCTreeBuilder;
import jet.webreport.util.JNode;

/**
 * Build instances through getInstance. The bare constructor leaves service, config and all paths
 * null except skinCssPath, and the rendering methods read those fields without checking them.
 */
public class DHTMLWriterImpl implements DHTMLWriter {
	/**
	 * Source of the config, the report sheets, the Critical objects and the data-stream
	 * communicators used by every export and tree method.
	 */
	private DHTMLService service = null;
	private DHTMLConfig config = null;
	/**
	 * These paths and URLs are resolved in getInstance, most of them per report set. File names
	 * are appended straight onto cssPath, jsPath and imagePath with no separator added, so each
	 * must already end where a file name can follow.
	 */
	private String cssPath = null;
	private String jsPath = null;
	private String imagePath = null;
	private String jspUrl = null;
	private String servletUrl = null;
	/**
	 * Starts as an empty string, but getInstance always overwrites it with the configured skin
	 * stylesheet path.
	 */
	private String skinCssPath ="";
	/**
	 * Selects inline mode. When true, getConnectFrame emits a hidden div instead of a form plus
	 * iframe, getReportBrowser embeds the report in a div instead of an iframe, and writeHeader
	 * keeps scriptWrap.
	 */
	private boolean noFrame = false;	
	/**
	 * Only read by writeHeader, which echoes it into the isAdhoc script variable.
	 */
	private boolean adhoc = false;
	
	/**
	 * Identity this writer is bound to. writeHeader, getConnectFrame and getReportBrowser use
	 * these fields, while methods that take their own sessionId parameter use the parameter, which
	 * hides the field inside them.
	 */
	private String sessionId = null;
	private String rptSetId = null;
	
	/**
	 * Factory that reads every setting from the service's DHTMLConfig at creation time. A change
	 * in config after this call is not seen by the returned writer. The service must not be null,
	 * because its config is read straight away.
	 */
	public static DHTMLWriter getInstance(DHTMLService service,String sessionId,String rptSetId){
		DHTMLWriterImpl writer = new DHTMLWriterImpl();
		writer.service = service;
		writer.config = writer.service.getDHTMLConfig();
		writer.sessionId = sessionId;
		writer.rptSetId = rptSetId; 
		writer.cssPath = writer.config.getDHTMLCssPath(sessionId,rptSetId);
		writer.jsPath = writer.config.getDHTMLJsPath(sessionId);
		writer.imagePath = writer.config.getDHTMLSkinImagePath(sessionId,rptSetId);
		writer.jspUrl = writer.config.getDHTMLJspUrl(sessionId);
		writer.servletUrl = writer.config.getDHTMLServletUrl(sessionId,rptSetId);
		writer.skinCssPath = writer.config.getDHTMLSkinCssPath(sessionId,rptSetId);
		writer.noFrame=writer.config.isNoFrame(sessionId,rptSetId);
		writer.adhoc=writer.config.isAdhoc(sessionId,rptSetId);
		return writer;
	}

	/*
	 * function: write data source object tree for the specifie 
	 */
	@Override
	public byte[] writeBusinessCubeTree(String sessionId
			,String rptName,String cubeId
			, String rsId
			,boolean bShowDetailOpt
			,String[] nameArr
			,String drilled)
	{
		// Builds the data-source tree for one report and returns it as UTF-8 XML bytes. t1 and t2
		// bracket the whole build, so the traced cost includes tree construction and XML
		// serialisation.
		long t1 = System.currentTimeMillis();

		// The builder gets both the writer's bound sessionId field and the sessionId parameter.
		// Inside this method the bare name sessionId always means the parameter.
		ResourceTreeBuilder builder = new ResourceTreeBuilder(this.sessionId,sessionId);
		JNode node = builder.buildReportDSTree(sessionId,rptName, cubeId,rsId,null);
		Properties icons = new Properties();
		// The defaults from getDefaultSetting are seeded with this writer's image path, so icon
		// URLs in the XML point under the skin image directory.
		icons.setProperty("images.path",imagePath);
		Properties style = ResourceTreeBuilder.getDefaultSetting( icons);
		// These three root options are fixed for every call: the tree allows dragging, opens one
		// level deep and uses tree style 1.
		style.setProperty("root.enableDrag","true");
		style.setProperty("root.expandLevel","1");
		style.setProperty("root.treeStyle","1");

		// The flag is inverted into a hide switch. bShowDetailOpt=true gives detail.hide "0"
		// (shown), and false gives "1" (hidden).
		style.setProperty("detail.hide",bShowDetailOpt?"0":"1");

		// Handles stay hidden ("1") unless rsId is null or drilled is exactly "true". For example,
		// rsId="r1" with drilled="false" keeps "1", while rsId=null or drilled="true" gives "0".
		// Any other spelling of drilled, such as "TRUE", counts as not drilled.
		String hideHandle = "1";
		if(rsId == null || (drilled != null && drilled.equals("true"))) //expanding when rsId==null
		{
			hideHandle="0";
		}

		style.setProperty("handle.hide",hideHandle); 
		// Serialising applies the whole style set built above, so any option must be set on style
		// before this line to affect the output.
		String treeXML = node.toXML(style);

		byte [] ret = null;
		try{
			ret  = treeXML.getBytes("UTF-8");
		}catch (UnsupportedEncodingException e) {
		}

		long t2 = System.currentTimeMillis();
		// Trace output at level 4 only. The message is built only when that level is on, so normal
		// runs pay nothing for it.
		if(JDLog.isTrace(4)){
			StringBuffer sb = new StringBuffer();
			sb.append("[DHTML--TIMEELAPSE--writeDSOTree()]").append(" RptSetID=").append(sessionId).append(",cost=").append(t2 - t1).append("ms")
			  .append(",RptName=").append(rptName).append(",bytes=").append(ret.length);
			JDLog.trace(4,sb.toString());
		}

		return ret;
	}

	/**
	 * Builds the table-of-contents tree XML for one report. It also gives the tree a delay.url
	 * that points back at builddso.jsp, so nodes can be loaded later.
	 */
	@Override
	public byte[] buildTOC(String jasp, String rptSetId, String rptName
			,String theme, String delayUrl, String bInForceOption, String locale, int userRole) 
	{
			long t1 = System.currentTimeMillis();
			TOCTreeBuilder tocTreeBuilder = new TOCTreeBuilder(jasp);
			Properties dwr = new Properties();
			dwr.setProperty("images.path",imagePath);
	        Properties style = TOCTreeBuilder.getDefaultSetting( dwr);
	        	 
	        // Read from the service's config using jasp as the first key, where most other lookups
	        // in this class pass a session id.
	        boolean showgroupbyname = service.getDHTMLConfig().isFeatureEnabled(jasp, rptSetId, "feature_showgroupbyname");
	        StringBuffer delayUrlParams = new StringBuffer(128);
			// Request type 10 for builddso.jsp. Only rptName is URL-encoded, using the platform
			// default charset of the one-argument URLEncoder.encode. The time parameter comes from
			// Math.random, so each generated URL differs from the last. The string ends with '&',
			// so anything appended to delay.url must be bare name=value pairs.
			delayUrlParams.append(jspUrl).append("builddso.jsp?")
			.append("type=10")
			.append("&").append("j$vm_pid").append("=").append(jasp)
			.append("&").append("rptsetid").append("=").append(rptSetId)
			.append("&").append("rptname").append("=").append(URLEncoder.encode(rptName))
			.append("&").append("time=").append(Math.random())
			.append("&");
			style.setProperty("delay.url", delayUrlParams.toString());
			
		    // The same style object is passed to the builder and then to toXML, so settings the
		    // builder adds to it also reach the serialiser.
		    JNode root = tocTreeBuilder.buildTOCTree(rptSetId,rptName,showgroupbyname,theme,style);
		    String result=root.toXML(style);
		    
		     if(JDLog.isTrace(4)){
				 long t2 = System.currentTimeMillis();
				 StringBuffer sb = new StringBuffer();
				 sb.append("[DHTML--writeTOCTree()]")
				 .append(" RptSetID=").append(rptSetId)
				 .append(",RptName=").append(rptName)
				 .append(",cost=").append(t2 - t1).append("ms");
				
				 JDLog.trace(4, sb.toString());
			 }
		     
		     // Charset.forName avoids the checked exception that getBytes("UTF-8") needs, unlike
		     // the try/catch in writeBusinessCubeTree.
		     return result.getBytes(Charset.forName("UTF-8"));
	}

    @Override
    public String writeDSTreeofComponent(String sessionId, String rptSetId,
                                         String rptName, String componentId) {
        // The report sheet is looked up with the caller's sessionId and rptSetId, not the writer's
        // bound ones.
        DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
        ResourceTreeBuilder builder =new ResourceTreeBuilder(rptSheet);
        JNode root = null;
        String result = null;
        try {
            // A null instance name makes the builder locate the component by componentId.
            // writeDSTreeofComponentByInstanceName does the opposite.
            root = builder.buildComponentDSTree(rptSetId, rptName, componentId,null);
            Properties dwr = new Properties();
            dwr.setProperty("images.path",imagePath);
            Properties style = ResourceTreeBuilder.getDefaultSetting( dwr);
            // If buildComponentDSTree throws JRScheduleException, result stays null and null is
            // returned with no log entry. Other exceptions propagate to the caller.
            result = root.toXML(style);
        } catch (JRScheduleException e) {  
        }

        return result;
    }

    @Override
    public String writeDSTreeofComponentByInstanceName(String sessionId, String rptSetId, String rptName, String instanceName) {
        // Unlike writeDSTreeofComponent, this method turns any failure, including errors from the
        // sheet lookup, into a WRException that carries the cause and an empty argument array.
        String result = null;
        try {
            ResourceTreeBuilder builder =
                new ResourceTreeBuilder(service.getDHTMLRptSheet(sessionId, rptSetId, rptName));
            // componentId is passed as null, so the component is matched only by instanceName.
            JNode root =
                builder.buildComponentDSTree(rptSetId, rptName, null, instanceName);
            Properties dwr = new Properties();
            dwr.setProperty("images.path",imagePath);
            Properties style = ResourceTreeBuilder.getDefaultSetting( dwr);
            result = root.toXML(style);
        } catch (Throwable e) {  
            throw new WRException(16711681, e, new String[]{});
        }

        return result;
    }

    @Override
    public String writeHeader(String rptName, boolean scriptWrap,String []jsList,String []cssList,String userSkin){
        try {
            StringBufferStream dhtmlcode = new StringBufferStream();
            // The lock state is per report. The timeout and refresh interval are per report set,
            // and they are printed below as bare integers in the script.
            boolean locked= config.isLocked(sessionId,rptSetId,rptName);
            int scrTimeOut = config.getLockScreenTimeOut(sessionId,rptSetId);
            int autoRefresh = config.getAutoRefreshInterval(sessionId,rptSetId);
            // scriptWrap is kept only when both requested and noFrame is true. In framed mode it
            // is always forced to false before scriptBegin and scriptEnd see it.
            if(scriptWrap && !noFrame)
                scriptWrap = false;
            int leftPanelWidth =config.getLeftPanelWidth(sessionId,rptSetId);
            int tocPanelHeight=config.getTocPanelHeight(sessionId,rptSetId);

            // The visibility booleans are printed as JavaScript true/false literals inside
            // DHTMLComponentVisible. The key strings here must match what the config stores,
            // character for character.
            boolean userInfoBar = config.isComponentVisible(sessionId, rptSetId, "component_UserInfoBar ");
            boolean mainMenu = config.isComponentVisible(sessionId,rptSetId,"component_MainMenu");
            boolean tocTree = config.isComponentVisible(sessionId,rptSetId,"component_TOCTree");
            boolean dsoTree = config.isComponentVisible(sessionId,rptSetId,"component_DSOTree");
            boolean toolBar = config.isComponentVisible(sessionId,rptSetId,"component_ToolBar");
            boolean rptSetBar = config.isComponentVisible(sessionId,rptSetId,"component_RptSetBar");
            boolean linkPanel = config.isComponentVisible(sessionId,rptSetId,"component_LinkPanel");

            /* scripts start */
            dhtmlcode.write(HTML.LINE);	
            // scriptBegin and scriptEnd receive the same adjusted flag, so the opening and closing
            // wrappers always match.
            dhtmlcode.print(DHTMLUtil.scriptBegin(scriptWrap));

            {
			     // Only the session id, report set id and report name pass through jsEscape. The
			     // configured paths and servlet URL are written as they are inside double quotes,
			     // so they must not contain a double quote or a line break.
			     dhtmlcode.write("\r\n");
            	 dhtmlcode.write("var DHTMLConstant =\r\n");
            	 dhtmlcode.write("{\r\n");
            	 dhtmlcode.write("\tDHTMLJSPPATH : \"");
            	 dhtmlcode.print(jspUrl);
            	 dhtmlcode.write("\",\r\n");
            	 dhtmlcode.write("\tDHTMLIMGPATH : \"");
            	 dhtmlcode.print(imagePath);
            	 dhtmlcode.write("\",\r\n");
            	 dhtmlcode.write("\tDHTMLCSSPATH : \"");
            	 dhtmlcode.print(cssPath);
            	 dhtmlcode.write("\",\r\n");
            	 dhtmlcode.write("\tDHTMLJSPATH : \"");
            	 dhtmlcode.print(jsPath);
            	 dhtmlcode.write("\",\r\n");
            	 // DHTMLURL is the servlet URL plus three query parameters. The values are
            	 // JavaScript-escaped but not URL-encoded, so a report name with spaces or '&'
            	 // reaches the page unencoded inside the string.
            	 dhtmlcode.write("\tDHTMLURL:\"");
            	 dhtmlcode.print(servletUrl);
            	 dhtmlcode.write("?");
            	 dhtmlcode.print("sessionid");
            	 dhtmlcode.write("=");
            	 dhtmlcode.print(jsEscape(sessionId));
            	 dhtmlcode.write("&");
            	 dhtmlcode.print("rptsetid");
            	 dhtmlcode.write("=");
            	 dhtmlcode.print(jsEscape(rptSetId));
            	 dhtmlcode.write("&");
            	 dhtmlcode.print("rptname");
            	 dhtmlcode.write("=");
            	 dhtmlcode.print(jsEscape(rptName));
            	 dhtmlcode.write("\",\r\n");
            	 dhtmlcode.write("\tSESSION_ID:\"");
            	 dhtmlcode.print(jsEscape(sessionId));
            	 dhtmlcode.write("\",\r\n");
            	 dhtmlcode.write("\tRPTSET_ID:\"");
            	 dhtmlcode.print(jsEscape(rptSetId));
            	 dhtmlcode.write("\",\r\n");
            	 dhtmlcode.write("\tRPT_NAME:\"");
            	 dhtmlcode.print(jsEscape(rptName));
            	 dhtmlcode.write("\",\r\n");
            	 // The same "jro_" prefix is hard-coded on the element ids written by
            	 // getConnectFrame and getReportBrowser, so client code can build those ids from
            	 // DHTML_PREFIX.
            	 dhtmlcode.write("\tDHTML_PREFIX:\"");
            	 dhtmlcode.print("jro_");
            	 // The last member is written without a trailing comma, keeping the object literal
            	 // valid. Any entry added after it needs a comma written before it.
            	 dhtmlcode.write("\"\r\n");
            	 dhtmlcode.write("}\r\n");
            }
            {
            	// Mixes the visibility flags with the two panel sizes. tocPanelHeight is last and
            	// so also has no trailing comma.
            	dhtmlcode.write("var DHTMLComponentVisible = \r\n");
            	dhtmlcode.write("{\r\n");
            	dhtmlcode.write("\tUserInfoBar : ");
            	dhtmlcode.print(userInfoBar);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\tMainMenu : ");
            	dhtmlcode.print(mainMenu);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\tTOCTree : ");
            	dhtmlcode.print(tocTree);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\tDSOTree : ");
            	dhtmlcode.print(dsoTree);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\tToolBar : ");
            	dhtmlcode.print(toolBar);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\tRptSetBar : ");
            	dhtmlcode.print(rptSetBar);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\tLinkPanel : ");
            	dhtmlcode.print(linkPanel);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\tleftPanelWidth : ");
            	dhtmlcode.print(leftPanelWidth);
            	dhtmlcode.write(",\r\n");
            	dhtmlcode.write("\ttocPanelHeight : ");
            	dhtmlcode.print(tocPanelHeight);
            	dhtmlcode.write("\r\n");
            	dhtmlcode.write("}\r\n");
            }
            {
                // Global page state for client scripts. The two timer variables start as null, and
                // the header only declares them.
                dhtmlcode.write("var isNoFrame = ");
                dhtmlcode.print(noFrame);
                dhtmlcode.write(";\r\nvar isScreenLocked = ");
                dhtmlcode.print(locked);
                dhtmlcode.write(";\r\nvar isAdhoc = ");
                dhtmlcode.print(adhoc);
                dhtmlcode.write(";\r\nvar lockScrTimeOut = ");
                dhtmlcode.print(scrTimeOut);
                dhtmlcode.write(";\r\nvar autoRefreshInterval = ");
                dhtmlcode.print(autoRefresh);
                dhtmlcode.write(";\r\nvar timmer_refresh = null;\r\n");
                dhtmlcode.write("var timmer_lockScr = null;\r\n");
            }
            dhtmlcode.print(DHTMLUtil.scriptEnd(scriptWrap));
            /* scripts end */

            /* css start */
            dhtmlcode.write(HTML.LINE);
            // A null cssList or jsList emits no links. Each entry is joined to the base path by
            // plain concatenation.
            for (int i = 0; cssList != null && i < cssList.length; i++) {
                dhtmlcode.write(HTML.LINE);	
                dhtmlcode.write("<link href=\"");
                dhtmlcode.print(cssPath + cssList[i]);
                dhtmlcode.write("\"");
                dhtmlcode.write(" rel=\"stylesheet\" type=\"text/css\">");
                dhtmlcode.write(HTML.LINE);
            }

            // The skin stylesheet is always linked after the listed sheets and gets the fixed id
            // jro_SkinCss, so scripts can find that link element.
            dhtmlcode.write(HTML.LINE);
            dhtmlcode.write("<link href=\"");
            dhtmlcode.print(skinCssPath);
            dhtmlcode.write("\"");
            dhtmlcode.write(" id=\"");
            dhtmlcode.print("jro_");
            dhtmlcode.write("SkinCss\"");
            dhtmlcode.write(" rel=\"stylesheet\" type=\"text/css\">");
            dhtmlcode.write(HTML.LINE);
            /* css end */

            /* js start */
            for (int i = 0; jsList != null && i < jsList.length; i++) {
                // Scripts are emitted after all stylesheets, in array order.
                dhtmlcode.write(HTML.LINE);
                dhtmlcode.write("<script language=\"javascript\" src=\"");
                dhtmlcode.print(jsPath + jsList[i]);
                dhtmlcode.write("\">");
                dhtmlcode.write("</script>");
                dhtmlcode.write(HTML.LINE);
            }
            /* js end */
            return dhtmlcode.toString();
        } catch (Exception e) {
            // Failures are logged only when error level 3 is enabled, and the method then returns
            // null.
            if (JDLog.isError(3)) {
                JDLog.error(3,e);
            }
            return null;
        }
    }

    @Override
    public String getConnectFrame(String rptName) {
        try {
            //controls such as waiting div etc.
            StringBufferStream dhtmlcode = new StringBufferStream();

            /* connect frame */
            if(noFrame){
                // In inline mode the channel is a 1px div named jro_connect, placed at -100px off
                // screen. No form is emitted, so nothing here posts to servletUrl.
                dhtmlcode.write(HTML.LINE);
                dhtmlcode.write("<div name=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("connect\" " +
                        "id=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("connect\""
                        + " style=\"position:absolute; overflow:hidden; top:-100px; left:-100px; width:1px; height:1px;\""
                        + ">");
                dhtmlcode.write("</div>"+HTML.LINE);
            }else{
                // In framed mode a POST form named jro_actionform targets the iframe jro_connect
                // written below. The form target and the iframe name must stay identical, or
                // submissions would open elsewhere.
                dhtmlcode.write(HTML.LINE);
                dhtmlcode.write("<form action=\"");
                dhtmlcode.print(servletUrl);
                dhtmlcode.write("\" "
                        + "method=\"POST\" "
                        + "target=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("connect\" "
                        + "name=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("actionform\" "
                        + "id=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("actionform\">" + HTML.LINE
                        + "\t" + "<INPUT TYPE=\"hidden\" "
                        + "name=\"");
                dhtmlcode.print("sessionid");
                dhtmlcode.write("\" "
                        + "id=\"");
                dhtmlcode.print("jro_sessionid");
                dhtmlcode.write("\" "
                        + "value=\"");
                // The three hidden values are HTML-escaped for attribute context, unlike the frame
                // URL in getReportBrowser.
                dhtmlcode.print(APIUtil.escapeHtmlSpecialChars(sessionId));
                dhtmlcode.write("\">" + HTML.LINE
                        + "\t" + "<INPUT TYPE=\"hidden\" "
                        + "name=\"");
                dhtmlcode.print("rptsetid");
                dhtmlcode.write("\" "
                        + "id=\"");
                dhtmlcode.print("jro_rptsetid");
                dhtmlcode.write("\" "
                        + "value=\"");
                dhtmlcode.print(APIUtil.escapeHtmlSpecialChars(rptSetId));
                dhtmlcode.write("\">" + HTML.LINE
                        + "\t" + "<INPUT TYPE=\"hidden\" "
                        + "name=\"");
                dhtmlcode.print("rptname");
                dhtmlcode.write("\" "
                        + "id=\"");
                dhtmlcode.print("jro_rptname");
                dhtmlcode.write("\" "
                        + "value=\"");
                dhtmlcode.print(APIUtil.escapeHtmlSpecialChars(rptName));
                dhtmlcode.write("\">" + HTML.LINE);
                dhtmlcode.write("</form>" + HTML.LINE);

                // Zero-sized and placed at -600px, so the iframe is invisible but can still
                // receive the form's responses.
                dhtmlcode.write("<iframe name=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("connect\" "
                        + "id=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("connect\" "
                        + "src=\"about:blank\" style=\"position:absolute; top:-100px; left:-600px; width:0px; height:0px;\" >" + HTML.LINE);
                dhtmlcode.write("</iframe>" + HTML.LINE);
                /* end of connect frame */
            }

            /* data waiting div frame */
            dhtmlcode.write(HTML.LINE);
            // The waiting overlay is always emitted, starts with display:none and sits at z-index
            // 5000. Its mouse handlers return false, so clicks on it do nothing. It covers a fixed
            // 1000 by 1000 pixel area from the top left corner.
            dhtmlcode.write("<div name=\"");
            dhtmlcode.print("jro_");
            dhtmlcode.write("waitingdiv\" "
                    + "id=\"");
            dhtmlcode.print("jro_");
            dhtmlcode.write("waitingdiv\" "
                    + "onmousedown=\"return false;\""
                    + " onmouseup=\"return false;\""
                    + " align=\"center\""
                    + " style=\"position:absolute;top:0px;left:0px;"
                    + "width:1000px; height:1000px;display:none;z-index:5000;\">");
            dhtmlcode.write("<table valign=\"middle\" align=\"center\" width=\"100%\" height=\"100%\">");
            dhtmlcode.write("<tbody align=\"center\">" + HTML.LINE);
            dhtmlcode.write("<tr>" + HTML.LINE);
            dhtmlcode.write("\t" + "<td>");
            dhtmlcode.write("<div style=\"width:300px;height:150px;background-color:#FFFFFF;border:1px solid blue;\">");
            dhtmlcode.write("<table width=\"100%\" height=\"100%\" >" + HTML.LINE);
            dhtmlcode.write("\t" + "<tr>" + HTML.LINE);
            dhtmlcode.write("\t" + "<td width=\"100px\" align=\"center\">");
            dhtmlcode.write("<img src=\"");
            dhtmlcode.print(imagePath);
            dhtmlcode.write("waiting.gif\" width=\"40\" height=\"40\" border=\"0\" alt=\"waiting\">");
            dhtmlcode.write("</td>" + HTML.LINE);
            dhtmlcode.write("\t" + "<td>Processing report...");
            dhtmlcode.write("<br>" + "    Please wait.");
            dhtmlcode.write("</td>" + HTML.LINE);
            dhtmlcode.write("</tr>");
            dhtmlcode.write("</tbody>" + HTML.LINE);
            dhtmlcode.write("</table>");
            dhtmlcode.write("</div>");
            dhtmlcode.write("</td>" + HTML.LINE);
            dhtmlcode.write("</tr>" + HTML.LINE);
            dhtmlcode.write("</table>");
            dhtmlcode.write("</div>" + HTML.LINE);

            /* end of waiting frame div */

            return dhtmlcode.toString();
        } catch (Exception e) {
            if (JDLog.isError(3)) {
                JDLog.error(3,e);
            }
        }
        return null;
    }

    //@param position	the value for position, maybe "absolute", maybe "relative" etc .
    private String buildStyle(int x,int y,String w, String h, boolean visible,String bgColor,String position){
    	// Builds an inline CSS declaration string. It always writes top, left, width and height
    	// first, with x and y as bare numbers without units, then appends more declarations for
    	// positive coordinates and non-blank sizes. The tail adds display:none only when visible
    	// is false, and background or position only when those strings are non-blank after
    	// trimming.
    	String cssStyle = "top:"+y+";left:"+x+";width:"+w+";height:"+h+";";

    	if(y >0) cssStyle += "top:"+y+";";
    	if(x >0) cssStyle += "left:"+x+";";
    	if(w != null && !w.trim().equals("")) cssStyle += "width:"+w+";";
    	if(h != null && !h.trim().equals("")) cssStyle += "height:"+h+";";
    	if(!visible) cssStyle += "display:none;";
    	if(bgColor != null && !bgColor.trim().equals("")) cssStyle += "background:"+bgColor+";";
    	if(position != null && !position.trim().equals("")) cssStyle += "position:"+position+";";
    	return cssStyle;
    }

    @Override
    public String getReportBrowser(String rptName,int x ,int y, String w, String h, boolean visible,String bgColor,String position){
        try {

             StringBufferStream dhtmlcode = new StringBufferStream();
	    	 // The same style string feeds both branches. In the div it is followed directly by
	    	 // overflow, border and an empty display declaration.
	    	 String style = this.buildStyle(x,y,w,h,visible,bgColor,position);
	             
	             if(noFrame){
	
	                 dhtmlcode.write(HTML.LINE);
	                 dhtmlcode.write("<div style=\"");
	                 dhtmlcode.print(style);
	                 dhtmlcode.write("overflow:auto;border:2px inset #CCCCCC;" +
	                         "display:\" id=\"" );
	                 dhtmlcode.print("jro_");
	                 dhtmlcode.write("div_report\" "+
	                         "onContextmenu=\"");
	                 // The context-menu handler always ends with return false, so the browser menu
	                 // is suppressed whether or not the popup-menu feature is enabled. The custom
	                 // menu is shown only when the feature is on.
	                 if(config.isFeatureEnabled(sessionId,rptSetId,"feature_PopupMenu")){
	                     dhtmlcode.write("showShortcutMenu(event,");
	                     dhtmlcode.print(11);
	                     dhtmlcode.write(");");
	                 }
	                 dhtmlcode.write("return false;" +
	                         "\">" + HTML.LINE);
	
	                 // Every helper below is parked off screen at -500px or -600px. They have
	                 // fixed ids and CO attributes, so client code can move them into view by id
	                 // while dragging or resizing.
	                 dhtmlcode.write("<div style=\"position:absolute;\">");
	                 
	                 // This marker and the block it opens are written as literal text. Any script
	                 // that looks these ids up depends on them staying exactly as written.
	                 dhtmlcode.write("<!-- dragger begin don't modify!!!!!!!!!!!!!!! -->\r\n\r\n");
	                    
	                 dhtmlcode.write("<DIV id=divHotRectH1\r\n"
	                    + "style=\"height:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divHotRectH2\r\n"
	                    + "style=\"height:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divHotRectV1\r\n"
	                    + "style=\"width:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divHotRectV2\r\n"
	                    + "style=\"width:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	                    
	                 dhtmlcode.write("<DIV id=dragBarV CO=\"[41]\"\r\n"
	                    + "style=\"border: 1px solid #0000ff; Z-INDEX:150 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: 0px; width: 1px; height: 1px;\">"
	                    + "\r\n  ");
	                 dhtmlcode.write("<table width=\"100%\"  height=\"100%\" bgcolor=\"#FFFFFF\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">"
	                    + "\r\n    ");
	                 dhtmlcode.write("<tr>" + "\r\n      ");
	                 dhtmlcode.write("<td bgcolor=\"#0000FF\" >");
	                 dhtmlcode.write("<img width=\"1\" height=\"1\"></IMG>");
	                 dhtmlcode.write("</td>" + "\r\n    ");
	                 dhtmlcode.write("</tr>" + "\r\n  ");
	                 dhtmlcode.write("</table>" + "\r\n");
	                 dhtmlcode.write("</DIV>" + "\r\n");
	    
	                 dhtmlcode.write("<DIV id=dragBarH CO=\"[42]\"\r\n"
	                    + "style=\"border: 1px solid #0000ff; Z-INDEX:150 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: 0px; width: 1px; height: 1px;\">"
	                    + "\r\n  ");
	                 dhtmlcode.write("<table width=\"100%\"  height=\"100%\" bgcolor=\"#FFFFFF\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">"
	                    + "\r\n    ");
	                 dhtmlcode.write("<tr>" + "\r\n      ");
	                 dhtmlcode.write("<td bgcolor=\"#0000FF\" >");
	                 dhtmlcode.write("<img width=\"1\" height=\"1\"></IMG>");
	                 dhtmlcode.write("</td>" + "\r\n    ");
	                 dhtmlcode.write("</tr>" + "\r\n  ");
	                 dhtmlcode.write("</table>" + "\r\n");
	                 dhtmlcode.write("</DIV>" + "\r\n\r\n");
	                    
	                 dhtmlcode.write("<DIV id=divComRectH1\r\n"
	                    + "style=\"z-INDEX:99; height:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divComRectH2\r\n"
	                    + "style=\"z-INDEX:99; height:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divComRectV1\r\n"
	                    + "style=\"z-INDEX:99; width:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divComRectV2\r\n"
	                    + "style=\"z-INDEX:99; width:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	
	                 dhtmlcode.write("<DIV id=divComSeRectH1\r\n"
	                    + "style=\"z-INDEX:99; height:2px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#000000; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:2px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divComSeRectH2\r\n"
	                    + "style=\"z-INDEX:99; height:2px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#000000; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:2px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divComSeRectV1\r\n"
	                    + "style=\"z-INDEX:99; width:2px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#000000; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:2px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divComSeRectV2\r\n"
	                    + "style=\"z-INDEX:99; width:2px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#000000; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:2px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	                    
	                 dhtmlcode.write("<DIV id=divFieldRectH1\r\n"
	                    + "style=\"z-INDEX:100; height:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divFieldRectH2\r\n"
	                    + "style=\"z-INDEX:100; height:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"height:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divFieldRectV1\r\n"
	                    + "style=\"z-INDEX:100; width:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divFieldRectV2\r\n"
	                    + "style=\"z-INDEX:100; width:1px; LEFT: -500px; VISIBILITY: visible;"
	                    + "background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
	                 dhtmlcode.write("<IMG style=\"width:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	                    
	                 dhtmlcode.write("<DIV id=divComRSZHotH CO=\"[20]\" style=\"position:absolute; z-INDEX:99; "
	                    + "left:-600px; top:-600px; background-color:#000000; width:10px; height:6px;\">");
	                 dhtmlcode.write("<img width=\"1\" height=\"1\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	
	                 dhtmlcode.write("<DIV id=divComRSZHotV CO=\"[21]\" style=\"position:absolute; z-INDEX:99; "
	                    + "left:-600px; top:-600px; background-color:#000000; width:6px; height:10px;\">");
	                 dhtmlcode.write("<img width=\"1\" height=\"1\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	
	                 dhtmlcode.write("<DIV id=divComRSZHotB CO=\"[22]\" style=\"position:absolute; z-INDEX:99; "
	                    + "left:-600px; top:-600px; background-color:#000000; width:8px; height:8px;\">");
	                 dhtmlcode.write("<img width=\"1\" height=\"1\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	
	                 dhtmlcode.write("<DIV id=divFieldRSZHotH CO=\"[30]\" style=\"position:absolute; z-INDEX:99; "
	                    + "left:-600px; top:-600px; background-color:#00FF00; width:6px; height:6px;\">");
	                 dhtmlcode.write("<img width=\"1\" height=\"1\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	
	                 dhtmlcode.write("<DIV id=divFieldRSZHotV CO=\"[31]\" style=\"position:absolute; z-INDEX:99; "
	                    + "left:-600px; top:-600px; background-color:#00FF00; width:6px; height:6px;\">");
	                 dhtmlcode.write("<img width=\"1\" height=\"1\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	
	                 dhtmlcode.write("<DIV id=divArea CO=\"[40]\" style=\"position:absolute; z-INDEX:98; "
	                    + "left:-600px; top:-600px; background-color:#000000; width:0px; height:0px;\">");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	                    
	                 dhtmlcode.write("<DIV id=divResizeCell\r\n"
	                    + "style=\"border:1px dashed #000000;background-color:#CCCCCC; Z-INDEX:50 ; "
	                    + "LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: -500px; width: 1px; height: 1px;\">");
	                 dhtmlcode.write("<IMG style=\"width:1px;height:1px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV style=\"width:25px; height:25px; position:absolute; Z-INDEX:102; LEFT:-600px; TOP:-600px;\" id=mover>");
	                 dhtmlcode.write("<IMG src=\"");
	                 dhtmlcode.print(imagePath);
	                 dhtmlcode.write("drag_move.gif\" style=\"width:13p;height:13px;\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	
	                 dhtmlcode.write("<DIV id=divGroup CO=\"[50]\"\r\n"
	                    + "style=\"Z-INDEX:50 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: -500px;\">");
	                 dhtmlcode.write("<IMG style=\"cursor:move;\" src=\"");
	                 dhtmlcode.print(imagePath);
	                 dhtmlcode.write("drag_parent.gif\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE);
	                    
	                 dhtmlcode.write("<DIV id=divTableColumn CO=\"[51]\"\r\n"
	                    + "style=\"Z-INDEX:50 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: -500px;\">");
	                 dhtmlcode.write("<IMG style=\"cursor:move;\" src=\"");
	                 dhtmlcode.print(imagePath);
	                 dhtmlcode.write("drag_parent.gif\"></IMG>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	                    
	                 dhtmlcode.write("<DIV style=\"width:0px; height:0px; position:absolute; Z-INDEX:102; LEFT:-600px; TOP:-600px; backgroundColor:#FF0000\" id=cursor>");
	                 dhtmlcode.write("</DIV>"+HTML.LINE+"\r\n");
	                    
	                 // These four images are drawn at -20px just so the browser fetches them
	                 // early, which keeps them ready before a drag shows them.
	                 dhtmlcode.write("<!-- init src to catch before using-->"+HTML.LINE);
	                 dhtmlcode.write("<IMG src=\"");
	                 dhtmlcode.print(imagePath);
	                 dhtmlcode.write("drag_group.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>"+HTML.LINE);
	                 dhtmlcode.write("<IMG src=\"");
	                 dhtmlcode.print(imagePath);
	                 dhtmlcode.write("drag_dimension.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>"+HTML.LINE);
	                 dhtmlcode.write("<IMG src=\"");
	                 dhtmlcode.print(imagePath);
	                 dhtmlcode.write("drag_measure.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>"+HTML.LINE);
	                 dhtmlcode.write("<IMG src=\"");
	                 dhtmlcode.print(imagePath);
	                 dhtmlcode.write("drag_dbfield.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>"+HTML.LINE);
	                 dhtmlcode.write("<!-- init src to catch before using-->"+HTML.LINE+"\r\n");
	
	                 dhtmlcode.write("<!-- dragger end don't modify!!!!!!!!!!!!!!! -->"+HTML.LINE);
	                    
	                // The report markup comes from a writer the service returns for the bound
	                // session and report set, not necessarily this one. Its bytes are decoded as
	                // UTF-8 before being appended inside the outer div.
	                try{
	                 dhtmlcode.
	                		print(new String( service.getDHTMLWriter(sessionId,rptSetId).exportReport(sessionId,rptSetId,rptName),Charset.forName("UTF-8")));
	                }catch(Exception e){
	                	// A failure here only prints a stack trace and skips the report markup, so
	                	// the surrounding div and helpers are still returned.
	                	e.printStackTrace();
	                }
	                 
	                 dhtmlcode.write(HTML.LINE + HTML.LINE + HTML.LINE);
	                
	                dhtmlcode.write(HTML.LINE);
	                dhtmlcode.write("</div>" + HTML.LINE);  
             }
            else{
                // Framed mode loads the report through rpt_frame.jsp. The session and report-set
                // ids go into the query as they are, and only rptName is URL-encoded.
                dhtmlcode.write(HTML.LINE);
                dhtmlcode.write("<iframe id=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("rptframe\" "
                        + "name=\"");
                dhtmlcode.print("jro_");
                dhtmlcode.write("rptframe\" src=\"");
                dhtmlcode.print(jspUrl);
                dhtmlcode.write("/rpt_frame.jsp?");
                dhtmlcode.print("sessionid");
                dhtmlcode.write("=");
                dhtmlcode.print(sessionId);
                dhtmlcode.write("&");
                dhtmlcode.print("rptsetid");
                dhtmlcode.write("=");
                dhtmlcode.print(rptSetId);
                dhtmlcode.write("&");
                dhtmlcode.print("rptname");
                dhtmlcode.write("=");
                // A null rptName skips encoding and is appended as is, which puts the text "null"
                // into the URL.
                dhtmlcode.print(rptName == null ? rptName : URLEncoder.encode(rptName));
                dhtmlcode.write("\" "
                        + "frameborder=\"0\" scrolling=\"no\" style=\"");
                dhtmlcode.print(style);
                // After the frame loads, window.changeRptCss is scheduled 10 ms later on the outer
                // page.
                dhtmlcode.write("\" "
                        + "onload=\"window.setTimeout('window.changeRptCss()', 10);\""
                        + ">");
                dhtmlcode.write("</iframe>" + HTML.LINE);
            }

            return dhtmlcode.toString();
        } catch (Exception e) {
            if (JDLog.isError(3)) {
                JDLog.error(3,e);
            }
            return null;
        }
    }

    private static String jsEscape(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslash, both quote marks, the markup characters <, > and &, every control
            // character below 0x20, and the two Unicode line separators U+2028 and U+2029 are
            // escaped. Everything else passes through unchanged.
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * HTML markup constants.
     */
    static class HTML {
        /**
         * Every line break written by this class uses CRLF.
         */
        public static final String LINE = "\r\n";

    }

    /**
     * Thin append-only wrapper around a StringBuffer. It is named like a stream so the markup code
     * reads like JSP output. write and print are the same append, and each returns the underlying
     * buffer rather than this wrapper.
     */
    static class StringBufferStream {
        private StringBuffer buffer = null;

        public StringBufferStream() {
            buffer = new StringBuffer();
        }

        public StringBuffer write(String str) {
            return buffer.append(str);
        }

        public StringBuffer print(boolean value) {
            return buffer.append(value);
        }

        public StringBuffer print(int value) {
            return buffer.append(value);
        }

        /**
         * A null string is appended as the four characters null, following StringBuffer.append.
         */
        public StringBuffer print(String str) {
            return buffer.append(str);
        }

        /**
         * Adds CRLF after the text. None of the methods in this class calls it.
         */
        public StringBuffer println(String str) {
            return buffer.append(str + "\r\n");
        }

        @Override
        public String toString() {
            return buffer.toString();
        }
    }

	/**
	 * Convenience overload that exports with no parameter map. The second and third arguments are
	 * the report set id and the report name.
	 */
	@Override
	public byte[] exportReport(String sessionId, String cacheName, String saveAsName)
			throws JDException {
		return exportReport(sessionId, cacheName, saveAsName, null);
	}

	/**
	 * Exports one report as bytes through its DHTMLRptSheet. The second parameter, named session,
	 * is the report set id: it keys the Critical object and the communicator. Any Throwable is
	 * logged and turned into an empty array, so callers never get null or an exception from the
	 * export itself.
	 */
	@Override
	public byte[] exportReport(String sessionId, String session, String rptName, Map map) throws JDException {
		long start = System.currentTimeMillis();
		// Start and end traces use level 6, and both go through one StringBuilder message each.
		if(JDLog.isTrace(6))
		{
			StringBuilder b = new StringBuilder();
			b.append("[DHTML--exportReport()]");
			b.append(" session=").append(sessionId);
			b.append(" rptset=").append(session);
			b.append(" report=").append(rptName);			
			JDLog.trace(6, b.toString());
		}
		byte [] report = null;
		// The Critical object is per report set. enter and exit bracket the communicator lookup,
		// the sheet lookup and the export, and both are skipped when the service returns null.
		Critical critical = service.getCritical(session);
		try{						
			
			if(critical != null)
				critical.enter();
			
			// The communicator is fetched by report set and report name, while the sheet also
			// needs the session id.
			Communicator ds = service.ds.getCommunicator(session, rptName);
			DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, session, rptName); 
			report = rptSheet.exportReport(ds, map);
		}catch(Throwable e){
			// An empty array marks failure, and the error is logged at level 2 only.
			report=new byte[0];
			if(JDLog.isError(2)){
				JDLog.error(2, e);
		    }
		}finally{
			// exit runs in finally, so it also runs when the export throws.
			if(critical != null)
				critical.exit();
			if(JDLog.isTrace(6))
			{
				StringBuilder b = new StringBuilder();
				b.append("[DHTML--TIMEELAPSE--exportReport()]");
				b.append(" session=").append(sessionId);
				b.append(" rptset=").append(session);
				b.append(" report=").append(rptName);
				// A size of -1 in the trace would mean report was still null when finally ran.
				b.append(" bsize=").append(report !=null?report.length:-1);
				long end = System.currentTimeMillis();
				b.append(" cost=").append(end-start).append("ms");
				JDLog.trace(6, b.toString());
			}		
		}
		// Guarantees a non-null result even if the sheet's export returned null.
		if(report == null) report=new byte[0];	
		return report;
	}
	/**
	 * Threshold for compressing CSS: 200 * 1024 = 204800 characters. It is compared against the
	 * character count of the generated CSS, not its byte length.
	 */
	static long MAX_SIZE = 200*1024;//大小

	@Override
	public byte[] publishCss(String sessionId,String cacheName,String saveAsName) throws JDException {
		
		if(JDLog.isTrace(6))
		{
			StringBuilder b = new StringBuilder();
			b.append("[DHTML--publishCss()]");
			b.append(" session=").append(sessionId);
			b.append(" rptset=").append(cacheName);
			b.append(" report=").append(saveAsName);			
			JDLog.trace(6, b.toString());
		}
		// A null sheet skips generation, leaving report null, which becomes an empty array at the
		// end.
		DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, cacheName, saveAsName);
		byte [] report = null;
		long t1 = System.currentTimeMillis();
		long fsize = 0;
		long csize = 0;
		boolean compress=false;
		try{
			if(rptSheet != null)
			{
				// only IE output gets compressed
				boolean isIE =rptSheet.getBrowserType()==0;
				// The 64 KB starting capacity only sizes the buffer; larger output still grows it.
				StringWriter buffer = new StringWriter(64*1024);
		        rptSheet.publishCss(buffer);
				// csize starts equal to fsize, so the trace shows the same value for both when no
				// compression happens.
				fsize=buffer.getBuffer().length();
				csize=fsize;
				// For example, 250000 characters from browser type 0 are compressed, while 150000
				// characters, or any size from another browser type, are returned as generated.
				if(isIE && fsize>MAX_SIZE)
				{
					compress=true;
					// The compressor is given a line-break position of 1024.
					int linebreakpos = 1*1024;
					CssCompressor cc = new CssCompressor(buffer.getBuffer());
					StringWriter out2 = new StringWriter(64*1024);
			        cc.compress(out2, linebreakpos);	
			        csize=out2.getBuffer().length();
			        report = out2.toString().getBytes("UTF-8");
				}
				else
				{
					report = buffer.toString().getBytes("UTF-8");
				}
			}
		}catch(Exception e){
			// Errors are logged at level 3 and an empty array is returned from inside try. The
			// finally trace still runs first.
			if(JDLog.isError(3)){
				JDLog.error(3,e);
			}
			return new byte[0];
		}finally{
			// The trace reports whether compression happened, the size before and after in
			// characters, and the elapsed time since t1.
			if(JDLog.isTrace(6))
			{
				StringBuilder b = new StringBuilder();
				b.append("[DHTML--TIMEELAPSE--publishCss()]");
				b.append(" session=").append(sessionId);
				b.append(" rptset=").append(cacheName);
				b.append(" report=").append(saveAsName);		
				b.append(" compress=").append(compress);
				b.append(" bsize=").append(fsize);
				b.append(" asize=").append(csize);
				long t2 = System.currentTimeMillis();
				b.append(" cost=").append(t2-t1).append("ms");
				JDLog.trace(6, b.toString());
			}
		}
		// Reached with null only when rptSheet was null.
		if(report == null) report=new byte[0];
		return report;
	}	
}
