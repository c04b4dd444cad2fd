/*
 * Writes an embedded report area into the page and sets the report-set bar and link bar flags for
 * it. doStartTag runs init() and reads the controls attribute to update the shared config and two
 * request attributes. It then writes a script variable holding the height and opens a relatively
 * positioned div. Inside the div it includes taglib_report.jsp through the enclosing Dhtml tag,
 * then closes the div. doEndTag writes a call to initTaglibReport(). It uses the out writer that
 * init() stored during doStartTag, so it depends on doStartTag having run first.
 */
package jet.web.dhtml.taglib;

import java.io.IOException;
import java.net.SocketException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class ReportTag extends SubTag {
  private String id = null;

  private String width = null;

  /**
   * Height defaults to "600", so a div height and the reportheight script variable are written
   * even when no height attribute is given.
   */
  private String height = "600";

  private int top = 0;

  private int left = 0;

  private String tagsetId = null;

  private String className = null;

  private String style = null;

  private String controls = "";

  public ReportTag() {
  }

  public int doStartTag() throws JspException {
    try {
      init();
      // control item
      String cti = this.getControls();
      String ctl = "|" + cti + "|";
      // Controls are matched as whole pipe-delimited tokens; for example "rptSetBar|linkbar"
      // becomes "|rptSetBar|linkbar|". "all" turns both bars on.
      if (ctl.indexOf("|all|") >= 0) {
        dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
            "feature_RptSetBar", true);
        dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
            "component_RptSetBar", true);
        // These request attributes are set before the include below, so they are on the request
        // while taglib_report.jsp runs.
        request.setAttribute("rptSetBarEnabled", "true");
        request.setAttribute("linkBarEnabled", "true");
      } else {
        if (ctl.indexOf("|rptSetBar|") >= 0) {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_RptSetBar", true);
          dhtmlConfig.setComponentVisible(this.SessionID, this.RptSetId,
              "component_RptSetBar", true);
          request.setAttribute("rptSetBarEnabled", "true");
        } else {
          dhtmlConfig.setFeatureEnabled(this.SessionID, this.RptSetId,
              "feature_RptSetBar", false);
          request.setAttribute("rptSetBarEnabled", "false");
        }

        // Unlike the report-set bar, the link bar is tracked only as a request attribute and never
        // touches dhtmlConfig.
        if (ctl.indexOf("|linkbar|") >= 0) {
          request.setAttribute("linkBarEnabled", "true");
        } else {
          request.setAttribute("linkBarEnabled", "false");
        }
      }

      StringBuilder styleText = new StringBuilder();
      // The style starts with the top and left offsets, then any user style. Width and height are
      // each written with a leading ";" and a "px" suffix. For top=0, left=5, no style, no width
      // and height "600", the result is "top:0px;left:5px;;height:600px;;position:relative;".
      styleText.append("").append("top:").append(this.top).append("px;");
      styleText.append("left:").append(this.left).append("px;");
      if (this.style != null) {
        styleText.append(this.style);
      }
      if (this.width != null) {
        styleText.append(";width:").append(this.width).append("px;");
      }
      if (this.height != null) {
        styleText.append(";height:").append(this.height).append("px;");
      }

      styleText.append(";position:relative;");

      out.print("<script language=\"javascript\">");
      // The height is written as a bare script value, so a null height writes the JavaScript
      // literal null.
      out.print("var reportheight=" + this.height + ";");

      out.print("</script>");

      out.print("<div");
      if (this.id != null) {
        out.print(" id=\"" + this.id + "\" ");
      }

      if (this.className != null) {
        out.print(" class=\"" + this.className + "\" ");
      }
      if (this.width != null) {
        out.print(" width=\"" + this.width + "\" ");
      }
      if (this.height != null) {
        out.print(" height=\"" + this.height + "\" ");
      }
      out.print("style=\"" + styleText.toString() + "\"");
      out.print(">");

      // The included page's output lands inside the div opened above, before the closing tag.
      includeJsp("taglib/taglib_report.jsp");

      out.print("</div>");

    } catch (SocketException se) {
      // A dropped connection ends the tag quietly. Any other I/O error, and any other exception,
      // is rethrown as a JspException, with an existing JspException passed through unchanged.
      return Tag.SKIP_BODY;
    } catch (IOException ie) {
      if (ie.getCause() instanceof SocketException)
        return Tag.SKIP_BODY;
      throw new JspException(ie);
    } catch (Exception e) {
      throw e instanceof JspException ? (JspException) e : new JspException(e);
    }

    return Tag.SKIP_BODY;
  }

  /**
   * Writes only the initialisation call, after the div and its included content. Any exception
   * here is swallowed and page evaluation continues.
   */
  public int doEndTag() throws JspException {
    try {
      out.print("<script language=\"javascript\">");
      out.print("initTaglibReport();");
      out.print("</script>");
    } catch (SocketException se) {
      // Ignore it.
      return Tag.EVAL_PAGE;
    } catch (IOException ie) {
      if (ie.getCause() instanceof SocketException)
        return Tag.EVAL_PAGE;
    } catch (Exception e) {
    }
    return Tag.EVAL_PAGE;
  }

  /**
   * @return Returns the class.
   */
  public String getClass_name() {
    return className;
  }

  /**
   * @param class_name
   *          The class to set.
   */
  public void setClass_name(String class_name) {
    this.className = class_name;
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
   * @return Returns the id.
   */
  public String getId() {
    return id;
  }

  /**
   * @param id
   *          The id to set.
   */
  public void setId(String id) {
    this.id = id;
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
   * @return Returns the style.
   */
  public String getStyle() {
    return style;
  }

  /**
   * @param style
   *          The style to set.
   */
  public void setStyle(String style) {
    this.style = style;
  }

  /**
   * @return Returns the tagsetid.
   */
  public String getTagsetid() {
    return tagsetId;
  }

  /**
   * @param tagsetid
   *          The tagsetid to set.
   */
  public void setTagsetid(String tagsetid) {
    this.tagsetId = tagsetid;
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
}
