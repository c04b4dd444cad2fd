/*
 * Renders a toolbar button: asks the DHTML service for the button's data, then includes a shared
 * JSP that draws it from a request attribute.
 */
package jet.web.dhtml.taglib;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class Button extends SubTag {
    String buttonid = null;

    public Button() {
    }

    public void setbuttonid(String buttonid) {
        this.buttonid = buttonid;
    }

    public String getbuttonid() {
        return this.buttonid;
    }

    public int doStartTag() throws JspException {
        try {
            this.init();
            Hashtable requestmap = new Hashtable();
            requestmap.put("for", "taglib");
            requestmap.put("sessionid", this.SessionID);
            requestmap.put("rptsetid", this.RptSetId);
            requestmap.put("rptname", this.RptName);
            requestmap.put("action", "getButton");
            // Hashtable rejects null values, so if buttonid was never set this put throws and the
            // tag writes nothing.
            requestmap.put("buttonid", this.buttonid);
            Hashtable responsemap = (Hashtable) this.service.handleDHTMLRunTimeInfo(requestmap);
            String errorMsg = (String) responsemap.get("errorMsg");
            String[] item;
            if (errorMsg != null) {
                this.out.write(errorMsg);
            } else {
                // The item array reaches taglib_tool_button.jsp only through the buttonItem
                // request attribute, so it must be set before the include.
                item = (String[]) responsemap.get("item");
                ((HttpServletRequest) this.pageContext.getRequest()).setAttribute("buttonItem", item);
                this.includeJsp("taglib" + "/" + "taglib_tool_button.jsp");
            }
        } catch (Exception e) {
        }

        // 0 is SKIP_BODY, so the tag's body is never evaluated, even after a swallowed exception.
        return 0;
    }
}
