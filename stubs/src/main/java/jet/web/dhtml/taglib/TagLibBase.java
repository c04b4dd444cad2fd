// Stand-in for a class of the missing report engine, written from its callers.
// Base of the tags that work inside a Dhtml tag: a JSP body tag taking the report of that tag.
package jet.web.dhtml.taglib;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;
import jet.web.dhtml.DHTMLWriter;

public class TagLibBase extends BodyTagSupport {

	public String RptName;

	public String RptSetId;

	private DHTMLWriter dhtmlWriter;

	public TagLibBase() {
	}

	public DHTMLWriter getDHTMLWriter() {
		return dhtmlWriter;
	}

	/**
	 * Takes the report set, report and writer of the enclosing Dhtml tag; false without one.
	 */
	public boolean init() {
		Dhtml main = (Dhtml) findAncestorWithClass(this, Dhtml.class);
		if (main == null)
			return false;
		RptSetId = main.getRptSetId();
		RptName = main.getRptName();
		dhtmlWriter = main.dhtmlWriter;
		return true;
	}

	public void writeCommonHTML(JspWriter jspWriter) {
	}
}
