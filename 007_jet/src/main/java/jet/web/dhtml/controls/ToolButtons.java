/*
 * Renders one toolbar control of the report viewer as an HTML fragment and writes it straight to a
 * JSP output stream. Write unpacks sixteen positional arguments into typed locals and decides once
 * whether tooltips are shown. It then switches on the index to emit one control: a separator,
 * paging buttons, the go-to-page box, the style list, the records-per-page combo, export buttons
 * and others. Most buttons share one pattern: a div with a jro_-prefixed id and a tooltip title,
 * attributes built by DHTMLUtil.writeToolBarBtnHTML from btnStatus and a click handler, and an
 * image under imgPath. Cases 18 and 43 write into the caller's btnStatus array.
 */
package jet.web.dhtml.controls;

import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.util.json.JSONArray;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import jet.JDException;
import jet.server.api.http.HttpUtil;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLUtil;

/** 
 * jsp tags which are some html tags corresponding to some toolbar buttons.
 * 用于报表展示的相关JSP Tags
 */
public class ToolButtons {
	/**
	 * generate corresponding html tags.
	 */
	public static void Write(Object... args) throws IOException, JDException {
		// Exactly sixteen arguments are required. Any other count throws JDException before
		// anything is written to the page. Each position has a fixed meaning, so adding or
		// reordering an argument means changing both every caller and the casts below.
		if (args.length != 16) {
			throw new JDException();
		}

		// Each position is cast to its expected type, so a wrong type fails with
		// ClassCastException. A null at any Integer or Boolean position (6 and 10 to 14) fails
		// with NullPointerException when it is unboxed.
		HttpServletRequest request = (HttpServletRequest) args[0];
		JspWriter out = (JspWriter) args[1];
		DHTMLClientService dcs = (DHTMLClientService) args[2];
		DHTMLConfig config = (DHTMLConfig) args[3];
		// The servlet name keys every server-side lookup below: the tooltip feature check, link
		// catalog mode for the save buttons, the report style list and the configured records per
		// page.
		String reportServletName = (String) args[4];
		String userName = (String) args[5];
		int index = (Integer)args[6];
		// btnStatus is the array the caller passed in, not a copy, so the save and delete cases
		// leave their assignments visible to the caller after Write returns. Index 1 is compared
		// with the exact string "true" in several cases and index 2 in case 44, so the array needs
		// at least two elements for those cases and three for case 44.
		String[] btnStatus = (String[])args[7];
		// imgPath is prefixed directly to bare file names with no separator added. For example,
		// "images/" gives "images/zoom.gif", so the value must already end with the separator the
		// URLs need.
		String imgPath = (String)args[8];
		
		// The bundle supplies every visible label and tooltip by numeric key. In case 6 it is also
		// called with a one-element parameter array.
		PropertyMessageResourcesFactory bundle = (PropertyMessageResourcesFactory)args[9];

		// Only the go-to-page box reads this flag. It picks which set of key and paste handlers
		// that input gets.
		boolean useNewKeyHandlers = (Boolean)args[10];
		// Printed as the initial value of the go-to-page input in case 6. The records-per-page
		// combo in case 33 reads its value from config instead.
		int recordsPerPage = (Integer)args[11];
		
		// Passed as the parameter of the label after the go-to-page input. -1 is rendered as "+"
		// instead of a number.
		int pagesCount = (Integer)args[12];
		
		// Both flags matter only for the style list in case 23. They disable the select when
		// styleAPI is true and readOnlyStyle is false.
		boolean styleAPI = (Boolean)args[13];
		boolean readOnlyStyle =(Boolean) args[14];
		// Separate from userName. Only the preference lookup in case 23 uses loginUser, while
		// userName feeds the tooltip feature check and the records-per-page lookup.
		String loginUser = (String)args[15];

		// padding width used to align the style names in the style list
		final int MAXLENGTH = 15;

		dcs.getDHTMLDataInfo();

		// Read once per call. When the feature is off, each title and alt text taken from the
		// bundle is still written as an attribute but with an empty value. Visible label texts are
		// written either way.
		boolean showToolTip = config.isFeatureEnabled(reportServletName, userName, "feature_show_tool_tips");

			// The index selects one control. Each case writes its fragment and breaks, so a full
			// toolbar takes one call per index, in the order the controls should appear. Each
			// fragment begins with a line break, which keeps consecutive calls on separate lines.
			switch (index) {
			// Only the table-based div shows a line image. The first div is wrapped in an HTML
			// comment, so it reaches the page but is not rendered.
			case 0:// separator
				out.write("\r\n\t<!--<DIV class=\"toolbarIconOut\" style=\"padding:2px;width:5px;background: url(");
				out.print(imgPath); 
				out.write("toolbar_line.gif) no-repeat center;\"></DIV>-->\r\n\t<DIV class=\"toolbarIconOut\" style=\"width:5px;\"><table border=0 cellpadding=0 cellspacing=0 height=\"100%\"><tr><td valign=\"middle\"><img src=\"");
				out.print(imgPath); 
				out.write("toolbar_line.gif\" style=\"width:2px;height:18px;\" /></td></tr></table></DIV>\r\n");
				break;
			// first, prev, next, goto, here .
			case 1:
				// Case 1 renders the zoom button. Its click calls onZoomMenu(event).
				out.write("\r\n\t<div id=\"");
				// The jro_ prefix is printed separately into each id. Client script finds elements
				// by the full id, as the records-per-page select does with
				// dAPI.getObj('jro_recordnumber'), so a prefix or suffix change must also be made
				// in that script.
				out.print("jro_");
				out.write("zoom\" width=\"20\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011382") : "");
				out.write("\"\r\n\t");
				// The helper's result is printed inside the opening div tag just before its
				// closing ">", so it must return attribute text. It receives both the status array
				// and the click handler string, which is how btnStatus and the action reach the
				// markup.
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onclick=\"onZoomMenu(event);\""));
				out.write(">\r\n\t\t<img src=\"");
				out.print(imgPath);
				out.write("zoom.gif\" alt=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011382") : "");
				out.write("\" width=\"22\" height=\"16\" style='position:relative;' /></div>\r\n");
				break;
			case 2:
				out.write("\r\n\t<div id=\"");
				out.print("jro_");
				// The paging buttons (cases 2 to 5) share one layout and differ only in id suffix,
				// handler, image file and message keys. Title and alt use different bundle keys
				// for each button.
				out.write("first\" width=\"20\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011384") : "");
				out.write("\"  ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"firstPage(this);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("first.gif\" alt=\"");
				out.print(showToolTip ? bundle
						.getMessage("31012022") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;' /></div>\r\n");
				break;
			case 3:
				out.write("\r\n\t<div id=\"");
				out.print("jro_");
				out.write("prev\" width=\"20\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011385") : "");
				out.write("\"\r\n\t ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"prevPage(this);\""));
				out.write(">\r\n\t\t<img src=\"");
				out.print(imgPath);
				out.write("prev.gif\" alt=\"");
				out.print(showToolTip ? bundle
						.getMessage("31012151") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;' /></div>\r\n");
				break;
			case 4:
				out.write("\r\n\t<div id=\"");
				out.print("jro_");
				out.write("next\" width=\"20\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011386") : "");
				out.write("\"\r\n\t");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"nextPage(this);\""));
				out.write(">\r\n\t\t<img src=\"");
				out.print(imgPath);
				out.write("next.gif\" alt=\"");
				out.print(showToolTip ? bundle
						.getMessage("31012152") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;' /></div>\r\n");
				break;
			case 5:
				out.write("\r\n\t<div id=\"");
				out.print("jro_");
				out.write("last\" width=\"20\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011387") : "");
				out.write("\"\r\n\t");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"lastPage(this);\""));
				out.write(">\r\n\t\t<img src=\"");
				out.print(imgPath);
				out.write("end.gif\" alt=\"");
				out.print(showToolTip ? bundle
						.getMessage("31012025") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;' /></div>\r\n");
				break;
			case 6:
				out.write("\r\n\t<div id=\"");
				out.print("jro_");
				// The label text before the input is always written, whatever showToolTip says.
				out.write("goto\" style=\"position:relative;text-align: left;float: left; top:-3px;\" >\r\n\t\t<label style=\"position:relative;\" class=\"select\">");
				out.print(bundle.getMessage("31011379"));
				out.write("</label> <input onclick=\"this.focus();\" class=\"select\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011388") : "");
				out.write("\" style=\"cursor:text;position:relative;margin-top:2px;\" id=\"");
				out.print("jro_");
				out.write("gotopageinput\" name=\"");
				out.print("jro_");
				out.write("gotopageinput\" type=\"text\" value=\"");
				out.print(recordsPerPage);
				out.write("\" size=\"5\" ");
				// The input is disabled only when index 1 equals exactly "true". Any other value,
				// such as "TRUE" or "false", leaves it enabled.
				out.print(btnStatus[1].equals("true") ? "disabled" : "");
				out.write(" ");
				// With the new handlers, keypress calls checkPageNum, paste calls filterPaste, and
				// both keydown and keyup call goToPage. Otherwise keydown runs checkPageNumOther
				// before goToPage, keyup calls goToPage, and no paste handler is written.
				if(useNewKeyHandlers) {
					out.print(
							"onkeypress='checkPageNum(event);' " +
							"onpaste='filterPaste(event);' " +
							"onkeydown='goToPage(this.value, event);' " +
							"onkeyup='goToPage(this.value, event);' " 

					);
				}else {
					out.print(
							"onkeydown=\"checkPageNumOther(this, event);goToPage(this.value, event);\" " +
							"onkeyup=\"goToPage(this.value, event);\""
					);
				}
				out.write("> <label style=\"position:relative;\" class=\"select\">");
				// The page count becomes the message's single parameter: -1 gives "+", and any
				// other value gives its decimal text, so 12 gives "12". The leading "" + does not
				// change the string.
				out.print(bundle.getMessage("31011380", new String[] { "" + (pagesCount == -1 ? "+" : String.valueOf(pagesCount)) }));
				out.write("&nbsp;</label>\r\n\t</div>\r\n");
				break;
			// Undo and redo (cases 7 and 8) follow the shared layout. Only the id, message keys,
			// handler and image differ.
			case 7:// undo
				out.write("\r\n\t<div id=\"");
				out.print("jro_");
				out.write("undo_button\" width=\"20\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011389") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onclick=\"undoAction(this);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("undo.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012026") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 8:// redo
				out.write("\r\n\t<div id=\"");
				out.print("jro_");
				out.write("redo_button\" width=\"20\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011390") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"redoAction(this);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("redo.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012027") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 9:// search
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("search_button\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011391") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"openSearch(false,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("finddbfield.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("91000013") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			// The handler calls refreshAllDataSet only when _Disabled(this) is false, so the check
			// happens in the browser at click time.
			case 10:// refresh
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("refresh_button\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011392") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"if(!_Disabled(this))refreshAllDataSet();\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("refresh.gif\" alt=\"");
				out.print(showToolTip ? bundle
						.getMessage("31012029") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			// Cases 11 to 13 all call controlLeftPanel. They differ only in the panel name passed
			// to it ('toolbox', 'toc' or 'dso'), their ids, keys and images.
			case 11:// toolbox
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_toolbox\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011394") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"controlLeftPanel('toolbox');\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("toolbox.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012031") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 12:// toc
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_toc\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011395") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"controlLeftPanel('toc');\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("toc.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012032") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 13:// dso
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_dso\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011396") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"controlLeftPanel('dso');\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("dso.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012033") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 14:// userinfo
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_userInfoBar\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011397") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"showUserInfoBar();\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("userinformation.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012034") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			// The help button has no id attribute, unlike most buttons, so script cannot reach it
			// through a jro_ id.
			case 15:// help
				out.write("\r\n\t<div width=\"20\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011398") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
								"onClick=\"help('40035');\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("help.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("91000003") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			// The new-report button uses the same message key for both its title and its alt text.
			case 16://new
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_new\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011399") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"createRptSet(this,false);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("new.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011399") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 17://open
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_open\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011400") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"dialogManager.open('openrptdlg',null,true);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("open.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012037") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 18://save
				// The default click handler is save(this). When index 1 is "false-saveAs", the
				// handler instead opens the save-as dialog in 'isNew' mode, and index 1 is
				// rewritten to "false" before the helper reads it. For example, index 1
				// "false-saveAs" becomes "false" in the caller's array, and the handler ends with
				// ", true)" when link catalog mode is on.
				String onsave = "onClick=\"save(this);\"";
				if("false-saveAs".equals(btnStatus[1])){
					// The catalog-mode flag is concatenated into the script as the literal true or
					// false, so its value is fixed when the page is rendered.
					boolean isOpenCatalogServer=config.enableLinkCatalogMode(reportServletName);
					btnStatus[1]="false";
					onsave="onClick=\"if(!_Disabled(this))saveAsDlg('isNew', 'notClose', "+(isOpenCatalogServer)+");\"";
				}
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("save_button\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011401") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,onsave));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("save.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("91000022") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 19://save_as
				// Read on every render of this button and concatenated into saveAsDlg's third
				// argument as true or false. The first argument is 'unknown', where the save
				// button passes 'isNew'.
				boolean isOpenCatalogServer1=config.enableLinkCatalogMode(reportServletName);
				out.write("\r\n<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("saveAs_button\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011402") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"if(!_Disabled(this))saveAsDlg('unknown', 'notClose', "+(isOpenCatalogServer1)+");\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("saveas.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012039") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 20:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("saveResult_button\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011403") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"saveResultDlg();\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("export.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012040") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 21:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("page_setup\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011404") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"openPageSetupDlg('pageproperty',[['dsid','REPORT_PAGE_PANEL']]);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("pagesetup.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012041") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 22://print
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("print\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011405") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"printDlg();\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("print.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012042") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 23://styles
				// Example: styleAPI true and readOnlyStyle false give true and disable the select.
				// When styleAPI is false this stays false, so only btnStatus[1] can disable the
				// list.
				boolean disabledStyle=styleAPI&&!readOnlyStyle;
				HttpUtil.getHttpRptServer().getUserPreferenceManager().getUserPreference(loginUser)
						.getProperty("only_css_style");
				out.write("\r\n\t<div style=\"float: left; \" id=\"");
				out.print("jro_");
				out.write("style\"><label style='position:relative;top:-2px;'>&nbsp;");
				out.print(bundle.getMessage("31011381"));
				out.write("</label>\r\n\t\t<!-- change the style of 'select' : vertical-align from baseline  to middle. jane.doe@dhtml -->\r\n\t\t<select name=\"select\" style=\"position:relative; top:-2px;\" title=\"");
				out.print(showToolTip ? bundle
						.getMessage("31011406") : "");
				// On change, the option's innerHTML, which includes the display name and the
				// padding written below, is stored in currentStyleName_js. changeRptStyle then
				// receives the option value, the internal style name.
				out.write("\" id=\"selRptStyle\" onchange=\"currentStyleName_js=this.options[this.selectedIndex].innerHTML; changeRptStyle(this.options[this.selectedIndex].value);\" ");
				out.print((disabledStyle|| btnStatus[1].equals("true"))?"disabled":"");
				// The first option is inside an HTML comment. The visible list therefore starts
				// with the Inherit_Style option, followed by the server's styles.
				out.write(">\r\n\t\t\t<!--<option value=\"");
				out.print("None*.css");
				out.write("\" >");
				out.print("");
				out.write("</option>-->\r\n\t\t\t<option value=\"");
				out.print("Inherit_Style");
				out.write("\">");
				out.print(DHTMLUtil.toHtmlString(bundle
						.getMessage("31013120")));
				out.write("</option>\r\n\t\t\t");
				
				// Styles are fetched for this request and servlet on every render. Each element
				// must be a ReportStyle or the cast throws ClassCastException. An empty array
				// leaves Inherit_Style as the only option.
				JSONArray array = ClientContext.getInstance().getReportStyles(request,reportServletName);
				String value = "";
				String display = "";
				for (int i = 0; i < array.length(); i++) {
					ReportStyle style = (ReportStyle) array.get(i);
					value = style.getName();
					display = style.getDispName();
					// Padding is counted from the internal name, not the display name. For
					// example, a 4-character name gets 15 - 4 = 11 &nbsp; entries, and a name of
					// 15 or more characters gets none because the loop does not run when len <= 0.
					int len = MAXLENGTH - value.length();
					// A style whose internal name is exactly "None" is left out of the list. The
					// match uses equals, so "none" is still listed.
					if (!"None".equals(value)) {
						out.write("<option value=\"");
						out.print(value);
						out.write("\"  > ");
						out.print(display);
						out.write("  ");
						for (int j = 0; j < len; j++) {
							out.write("&nbsp;");
						}
						out.write("</option>");
					}
				}
				
				out.write("\r\n\t\t\t</optgroup>\r\n\t\t</select><img src=\"");
				out.print(imgPath);
				out.write("blank.gif\" width=\"0\" height=\"16\" style='position:relative;'/>\t\r\n\t</div>\r\n");
				break;
			case 24:// sort
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("sort_button\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011408") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"sortDlg(this);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("sort.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012044") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 25:// filter
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("filter_button\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011409") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"filterDlg(this);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("filter.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012045") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			// Reached only when index is exactly 99999. This button has no id, and its helper call
			// gets an empty onClick.
			case 99999://group
				out.write("\r\n\t<div width=\"20\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011407") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("group.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012043") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 26:
				out.write("\r\n\t<div width=\"20\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011410") : "");
				out.write("\" id=\"");
				out.print("jro_");
				out.write("icon_tochart\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"toChartDlg(this);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("tochart.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012047") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 27:
				out.write("\r\n\t<div width=\"20\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011411") : "");
				out.write("\" id=\"");
				out.print("jro_");
				out.write("icon_tocrosstab\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"toCrosstabDlg(this);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("tocrosstab.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012048") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 28:
				out.write("\r\n\t<div width=\"20\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011412") : "");
				out.write("\" id=\"");
				out.print("jro_");
				out.write("icon_rotate\" ");
				// Cases 28, 30 and 31 also pass an empty onClick, so their markup carries no click
				// action of its own.
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("rotatetable.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012049") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 29:
				out.write("\r\n\t<div title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012050") : "");
				out.write("\" id=\"");
				out.print("jro_");
				out.write("icon_charttype\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onclick=\"chartType_contextmenu(this);\""));
				// The chart-type button is a one-row table holding the chart icon and a small
				// down-arrow image. Its title and alt share key 31012050, and its div has no width
				// attribute.
				out.write(">\r\n\t  <table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t<tr>\r\n\t\t  <td><img src=\"");
				out.print(imgPath);
				out.write("chart.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012050") : "");
				out.write("\" width=\"16\" height=\"16\" hspace=\"2\" vspace=\"2\"/></td>\r\n\t\t  <td><img src=\"");
				out.print(imgPath);
				out.write("1arrow_down.gif\" width=\"9\" height=\"9\" style='position:relative;' alt=\"\"/></td>\r\n\t\t</tr>\r\n\t  </table>\r\n\t</div>\r\n");
				break;
			case 30:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_split\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011413") : "");
				out.write("\"\r\n\t");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("split.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012051") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 31:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_merge\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011414") : "");
				out.write("\"\r\n\t");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("merge.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012052") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 32:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("icon_preview\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011415") : "");
				out.write("\"\r\n\t");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"controlPriview();\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("editing-marks.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012053") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n\r\n");
				break;
			case 33:// recordnumberperpage
				// The combo takes its value from config for this servlet and user, not from the
				// recordsPerPage argument. A value of -1 is shown as the bundle text for key
				// 31012533 instead of a number.
				int perPageNumber = config.getRecordNumber(reportServletName, userName);

				String perPageNumberStr = perPageNumber == -1 ? bundle
						.getMessage("31012533") : String.valueOf(perPageNumber);
				out.write("\r\n\t<DIV  style=\"position:relative; width:150px; height:20px;top:-2px;\" class=\"toolbarIconOut\">\r\n\t  <div id=\"");
				out.print("jro_");
				out.write("combo_recordnumber\" style=\"position:relative\" >\r\n\t\t<label class=\"select\"  style=\"position:absolute; margin-top:2px;\">&nbsp;");
				out.print(bundle.getMessage("31011378"));
				out.write("</label>\r\n\t\t<input onclick=\"this.focus();\" class=\"input\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011383") : "");
				out.write("\" style=\"position:absolute;top:");
				out.print(DHTMLUtil.isChrome(request)?"-1":"-1");
				out.write("px;left:85px;width:28px;padding:0px;height:");
				// Only the height depends on the browser check: 16px for Chrome, 18px otherwise.
				out.write(DHTMLUtil.isChrome(request)?"16px;":"18px;");
				out.write("\" type=\"text\" id=\"");
				out.print("jro_");
				out.write("recordnumber\" value='");
				out.print(perPageNumberStr);
				out.write("' ");
				out.print(btnStatus[1].equals("true") ? "disabled" : "");
				out.write("  onkeydown=\"setrecordnumber(this.value,event);\">\r\n\t\t<select class=\"select\" id=\"");
				out.print("jro_");
				out.write("recordnumber_select\" ");
				out.print(btnStatus[1].equals("true") ? "disabled" : "");
				// The select is positioned absolutely at the same left offset as the text input
				// and clipped. Its onchange focuses the input by its full id before passing the
				// chosen value to setrecordnumber.
				out.write(" style=\"position:absolute;top:-1px;left:85px;clip:rect(0px 85px 30px 26px);width:45px;height:20px;\" onchange=\"dAPI.getObj('");
				out.print("jro_");
				out.write("recordnumber').focus();setrecordnumber(this.value);\">\r\n\t\t  <option value=\"-1\" ");
				// One option is marked selected: the one matching the configured size, or the
				// blank-valued option when the size is not -1, 10, 20, 50 or 100.
				out.print(perPageNumber == -1 ? "selected" : "");
				out.write(">");
				out.print(bundle.getMessage("31012533"));
				out.write("</option>\r\n\t\t  <option value=\"10\" ");
				out.print(perPageNumber == 10 ? "selected" : "");
				out.write(">10</option>\r\n\t\t  <option value=\"20\" ");
				out.print(perPageNumber == 20 ? "selected" : "");
				out.write(">20</option>\r\n\t\t  <option value=\"50\" ");
				out.print(perPageNumber == 50 ? "selected" : "");
				out.write(">50</option>\r\n\t\t  <option value=\"100\" ");
				out.print(perPageNumber == 100 ? "selected" : "");
				out.write(">100</option>\r\n\t\t  <option value=\"\" ");
				// Example: a configured size of 30 shows "30" in the input and selects this blank
				// option. A size of 20 selects the 20 option, and this print writes nothing.
				out.print(perPageNumber == -1 || perPageNumber == 10
						|| perPageNumber == 20 || perPageNumber == 50 || perPageNumber == 100 ? "" : "selected");
				out.write(">");
				out.print(bundle.getMessage("31011436"));
				out.write("</option>\r\n\t\t</select>\r\n\t  </div>\r\n\t  <div id=\"27917_do_not_remove\"></div>\r\n\t</div>\r\n");
				break;
			case 34:
				// The export buttons (cases 34 to 40) share one layout. They differ in id suffix,
				// message keys, image and the integer passed to user_oneStepExport, and the second
				// argument is null in each.
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("export_html\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011416") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"user_oneStepExport(0,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("exptohtml.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012054") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 35:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("export_pdf\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011417") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"user_oneStepExport(2,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("exptopdf.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012055") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n\t");
				break;
			case 36:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("export_xml\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011418") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"user_oneStepExport(7,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("exptoxml.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012056") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n\t");
				break;
			case 37:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("export_rtf\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011419") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"user_oneStepExport(4,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("exptortf.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012057") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n\t");
				break;
			case 38:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("export_xls\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011420") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"user_oneStepExport(6,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("exptoexcel.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012058") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n\t");
				break;
			case 39:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("export_text\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011421") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"user_oneStepExport(5,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("exptotext.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012059") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n\t");
				break;
			case 40:
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("export_ps\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31011422") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"user_oneStepExport(3,null);\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("exptops.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012060") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;

			case 42:
				out.write("\r\n\t<div width=\"20\" title=\"");
				// Comparing with true behaves the same as testing showToolTip directly.
				out.print(showToolTip == true ? bundle
						.getMessage("31011423"):"");
				out.write("\" id=\"");
				out.print("jro_");
				out.write("icon_bcFilter\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"toShowBcFilter();\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("bcfilter.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012046") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 43:// delete
				// Index 1 is forced to "true" before the helper reads it, whatever the caller
				// passed. The change stays in the caller's array, so a later call that reuses that
				// array also sees "true" at index 1.
				btnStatus[1] = "true";
				out.write("\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("delete\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012348") : "");
				out.write("\" ");
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,
						"onClick=\"removeSelectedComponent()\""));
				out.write("><img src=\"");
				out.print(imgPath);
				out.write("delete.gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31012348") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			case 44:
				// Index 1 equal to "true" gives refresh_mode, and index 2 is then not read.
				// Otherwise index 2 "true" gives refresh_mode_started, and anything else gives
				// refresh_mode_stoped. For example, "false" and "true" give refresh_mode_started.
				String refresh_mode_image=btnStatus[1].equals("true")?"refresh_mode":
					(btnStatus[2].equals("true")?"refresh_mode_started":"refresh_mode_stoped");
				out.write("\r\n\t\r\n\t<div width=\"20\" id=\"");
				out.print("jro_");
				out.write("btn_autorefreshreport_mode\" title=\"");
				out.print(showToolTip ?bundle
						.getMessage("31013201") : "");
				out.write("\" ");
				// The helper gets an empty handler string, so no click action is written for this
				// button.
				out.print(DHTMLUtil.writeToolBarBtnHTML(btnStatus,""));
				out.write("><img src=\"");
				out.print(imgPath);
				// The chosen name goes between the image path and ".gif", for example imgPath +
				// "refresh_mode_started" + ".gif".
				out.print(refresh_mode_image);
				out.write(".gif\" alt=\"");
				out.print(showToolTip ?bundle
						.getMessage("31013201") : "");
				out.write("\" width=\"16\" height=\"16\" style='position:relative;'/></div>\r\n");
				break;
			// Any index without a case, including negative values and 41, writes nothing and
			// returns normally.
			default:
				break;
		}
	}
}
