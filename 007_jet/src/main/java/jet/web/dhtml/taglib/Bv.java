/*
 * Runs the shared SubTag init, then includes taglib_bv.jsp and skips the tag's body.
 */
package jet.web.dhtml.taglib;

import javax.servlet.jsp.JspException;

public class Bv extends SubTag {
    public Bv() {
    }

    public int doStartTag() throws JspException {
        try {
            this.init();
            this.includeJsp("taglib" + "/" + "taglib_bv.jsp");
        } catch (Exception e) {
        }

        return 0;
    }
}
