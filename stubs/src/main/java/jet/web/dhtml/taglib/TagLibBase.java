// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import jet.web.dhtml.DHTMLWriter;

public class TagLibBase {

	public int EVAL_BODY_BUFFERED;

	public int EVAL_PAGE;

	public Object RptName;

	public Object RptSetId;

	public int SKIP_BODY;

	public TagLibBase() {
	}

	public int doEndTag() throws JspException {
		return 0;
	}

	public BodyContent getBodyContent() {
		return null;
	}

	public DHTMLWriter getDHTMLWriter() {
		return null;
	}

	public boolean init() {
		return false;
	}

	public void writeCommonHTML(JspWriter jspWriter) {
	}
}
