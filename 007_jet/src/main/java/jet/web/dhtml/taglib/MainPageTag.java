/*
 * Renders the main report page as an inline frame and turns report page features on or off for the
 * current session and report set. doStartTag first reads the shared session, report-set and config
 * objects through init(). It then updates the config's feature and visibility flags from the
 * pipe-separated controls attribute. Only when the config reports no-frame mode does it write an
 * IFRAME with an empty src and a script that fills src in the browser. The script builds src from
 * getSrc(), the session and report identifiers, and the frame's measured width and height.
 */
package jet.web.dhtml.taglib;

import java.io.IOException;
import java.net.SocketException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class MainPageTag extends SubTag {
  private String position = "";

  /**
   * Null means no width was given; doStartTag then writes a browser-dependent default.
   */
  private String width = null;

  /**
   * Null means no height was given; doStartTag then writes a browser-dependent default.
   */
  private String height = null;

  private int top = 0;

  private int left = 0;

  private String align = "";

  private String frameborder = "";

  private String scrolling = "";

  private String id = "";

  private String name = "";

  /**
   * Initial value only; getSrc rebuilds src from the DHTML config on every call.
   */
  private String src = "index.jsp?";

  /**
   * Pipe-separated control names such as "menu|toolbar", or "all"; matching is case-sensitive.
   */
  private String controls = "";
  
  public MainPageTag() {
  }

  public void setAlign(String align) {
    this.align = align;
  }

  public String getAlign() {
    return align;
  }

  public void setFrameborder(String frameborder) {
    this.frameborder = frameborder;
  }

  public String getFrameborder() {
    return frameborder;
  }

  public void setScrolling(String scrolling) {
    this.scrolling = scrolling;
  }

  public String getScrolling() {
    return scrolling;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * A null or empty id is replaced by a fixed default and stored, so the IFRAME id attribute and
   * the script's getElementById call get the same value.
   */
  public String getId() {
    if (id == null || id.equals("")) {
      id = "jinfonetmainpagetaglib";
    }
    return id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    // As with getId, a null or empty name falls back to the same fixed default and is kept.
    if (name == null || name.equals("")) {
      name = "jinfonetmainpagetaglib";
    }
    return name;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public String getSrc() {
    // Needs init() to have run, because it reads dhtmlConfig, SessionID and request from SubTag.
    src = this.dhtmlConfig.getDHTMLJspUrl(SessionID) + "index.jsp?";
    String forwardFlag = (String) request.getAttribute("jrd.forward");
    
    // On a forwarded request under a non-empty context path, everything up to and including the
    // last "../" is dropped, so for example "../../jsp/index.jsp?" becomes "jsp/index.jsp?". A
    // string with no "../" is kept whole, because lastIndexOf gives -1 and substring(2) only drops
    // the first two characters.
    if(request.getContextPath().length()>0 && forwardFlag != null){
        src = src.substring(src.lastIndexOf("../")+3);
    }
    return src;
  }

  public int doStartTag() throws JspException {
    try {
      init();

      // A missing User-Agent header leaves IE true, so the IE branches are the default.
      String header = request.getHeader("User-Agent");
      boolean IE = true;
      if (header != null && header.indexOf("MSIE") == -1) {
        IE = false;
      }

      JspWriter out = this.pageContext.getOut();
      String cti = this.getControls();
      // Wrapping the list in pipes makes each token match whole: "menu|toolbar" becomes
      // "|menu|toolbar|", which contains "|menu|", while "mymenu" would not match. A null controls
      // value becomes "|null|" and matches nothing.
      String ctl = "|" + cti + "|";
      // control item
      if (ctl.indexOf("|all|") >= 0) {
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_UserInfoBar", true);
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_Menu", true);
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_RptSetBar", true);
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_ToolBar", true);
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_TOCTree", true);
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_DSOTree", true);
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_Toolbox", true);

        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_UserInfoBar ", true);
        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_MainMenu", true);
        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_RptSetBar", true);
        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_ToolBar", true);
        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_TOCTree", true);
        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_DSOTree", true);
        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_Toolbox", true);
      } else {
        // userinfobar
        if (ctl.indexOf("|userInfoBar|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_UserInfoBar", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_UserInfoBar ", true);
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_UserInfoBar", false);
        }

        // menu
        if (ctl.indexOf("|menu|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_Menu", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_MainMenu", true);
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_Menu", false);
        }

        // reportset label
        if (ctl.indexOf("|rptSetBar|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_RptSetBar", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_RptSetBar", true);
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_RptSetBar", false);
        }

        // toolbar
        if (ctl.indexOf("|toolbar|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_ToolBar", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_ToolBar", true);
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_ToolBar", false);
        }

        // toc
        if (ctl.indexOf("|Toc|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_TOCTree", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_TOCTree", true);
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_TOCTree", false);
        }

        // DSO
        if (ctl.indexOf("|Dso|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_DSOTree", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_DSOTree", true);
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_DSOTree", false);
        }

        // toolbox
        if (ctl.indexOf("|toolbox|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_Toolbox", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_Toolbox", true);
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_Toolbox", false);
        }
      }

      // The frame and its loader script are written only in no-frame mode; otherwise only the
      // config flags above change.
      if (dhtmlConfig.isNoFrame(this.SessionID, this.RptSetId)) {
        out.print("<IFRAME align=\"" + this.getAlign());
        out.print("\" style=\"position: " + this.getPosition()
            + ";");

        String w = this.getWidth();
        // A non-empty width is written as given. An empty string writes 100%. Null falls to the
        // last branch and writes 100% for IE or 800px for other browsers.
        if (w != null && !w.equals("")) {
          out.print("width:" + String.valueOf(w) + ";");
        } else if (w != null && !w.equals("-1")) {
          out.print("width:100%;");
        } else {
          out.print("width:" + (IE ? "100%" : "800px") + ";");
        }

        String h = this.getHeight();
        // Same three cases as width: a non-empty value is written as given, an empty string writes
        // 100%, and null writes 100% for IE or 600px for other browsers.
        if (h != null && !h.equals("")) {
          out.print("height:" + String.valueOf(h) + ";");
        } else if (h != null && !h.equals("-1")) {
          out.print("height:100%;");
        } else {
          out.print("height:" + (IE ? "100%" : "600px") + ";");
        }
        out.print("top:" + this.getTop() + "px;");
        out.print("left:" + this.getLeft() + "px;");
        out.print("\" id=\"" + this.getId());
        out.print("\" name=\"" + this.getName());
        out.print("\" frameborder=\"" + this.getFrameborder());
        out.print("\" scrolling=\"" + this.getScrolling());
        // src is left empty here; the script below sets it once the element exists and its
        // rendered size can be read.
        out.print("\" src=\"\" ></IFRAME>");

        out.print("<script language=\"JavaScript\">\n<!--\n");
        out.print("var obj = document.getElementById(\"" + this.getId()
            + "\");\n");
        out.print("var strSrc =\"" + this.getSrc() + "\";\n");

        // Each identifier goes through escapeJs because it sits inside a double-quoted JavaScript
        // string. The result is appended straight after getSrc(), which ends in "?".
        out.print("strSrc += \"j$vm_pid=" + escapeJs(this.SessionID) + "&" + "rptsetid" + "="
            + escapeJs(this.RptSetId) + "&" + "rptname" + "=" + escapeJs(this.RptName) + "\";\n");
        out.print("if(obj){\n");
        // IE reports the rendered size through offsetWidth and offsetHeight. For other browsers
        // the computed style width, such as "800px", is passed through parseInt to get the number
        // 800. These values go to the server as cw and ch.
        if (IE) {
          out
              .print("strSrc += \"&cw=\" + obj.offsetWidth + \"&ch=\" + obj.offsetHeight;\n");
        } else {
          out
              .print("strSrc += \"&cw=\" + parseInt(document.defaultView.getComputedStyle(obj,"
                  + " \"\").getPropertyValue(\"width\")) + \"&ch=\" + parseInt(document.defaultView.getComputedStyle(obj, \"\").getPropertyValue(\"height\"));\n");

        }
        out.print("obj.src = strSrc;\n"); // set the src content
        out.print("}else{\n");
        // Runs in the browser when no element with the frame's id is found, so the frame never
        // gets a src.
        out.print("	alert(msg(1000099));\n");
        out.print("}\n");

        out.print("//-->\n");
        out.print("</script>\n");
      }

    } catch (SocketException se) {
      // A closed client connection stops output silently. Any other exception is swallowed too,
      // and the tag still returns SKIP_BODY.
      return Tag.SKIP_BODY;
    } catch (IOException ie) {
      if (ie.getCause() instanceof SocketException)
        return Tag.SKIP_BODY;
    } catch (Exception e) {
    }

    return Tag.SKIP_BODY;
  }

  // Escapes a value for use inside a double-quoted JavaScript string literal.
  private static String escapeJs(String value) {
    // String.valueOf turns a null argument into the text "null" instead of throwing.
    String text = String.valueOf(value);
    StringBuilder escaped = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>'
          || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
        escaped.append(String.format("\\u%04x", (int) c));
      } else {
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * @return Returns the controls.
   */
  public String getControls() {
    return controls;
  }

  /**
   * @param controls
   *          The controls to set.
   */
  public void setControls(String controls) {
    this.controls = controls;
  }

  /**
   * @return Returns the height.
   */
  public String getHeight() {
    return height;
  }

  /**
   * @param height
   *          The height to set.
   */
  public void setHeight(String height) {
    this.height = height;
  }

  /**
   * @return Returns the left.
   */
  public int getLeft() {
    return left;
  }

  /**
   * @param left
   *          The left to set.
   */
  public void setLeft(int left) {
    this.left = left;
  }

  /**
   * @return Returns the position.
   */
  public String getPosition() {
    return position;
  }

  /**
   * @param position
   *          The position to set.
   */
  public void setPosition(String position) {
    this.position = position;
  }

  /**
   * @return Returns the top.
   */
  public int getTop() {
    return top;
  }

  /**
   * @param top
   *          The top to set.
   */
  public void setTop(int top) {
    this.top = top;
  }

  /**
   * @return Returns the width.
   */
  public String getWidth() {
    return width;
  }

  /**
   * @param width
   *          The width to set.
   */
  public void setWidth(String width) {
    this.width = width;
  }

}
