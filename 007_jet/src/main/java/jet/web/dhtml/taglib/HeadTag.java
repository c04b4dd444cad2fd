/*
 * Wraps the tag body in a div with id "jro_CssDiv" plus the report set id. Common HTML, CSS scoped
 * to that id and the report's connect frame come first, then the body and a script that calls
 * window.initMainpage().
 */
package jet.web.dhtml.taglib;

import java.io.IOException;
import java.net.SocketException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import jet.web.dhtml.DHTMLUtil;

public class HeadTag extends TagLibBase {
	public int doStartTag() throws JspException {
		try {
			boolean initOK = super.init();
			if (initOK) {
				// The body is buffered whatever init returns or throws.
				return EVAL_BODY_BUFFERED;
			} else {
				return EVAL_BODY_BUFFERED;
			}
		} catch (Exception e) {
			return EVAL_BODY_BUFFERED;
		}
	}

	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doAfterBody() {

		try {

			BodyContent bContent = getBodyContent();
			JspWriter jWriter = bContent.getEnclosingWriter();

			// For RptSetId "7" this gives "jro_CssDiv7", which is used both as the div id and as
			// the CSS scope.
			String rawId = "jro_CssDiv" + this.RptSetId;

			jWriter.write("<div id=\"" + rawId + "\">");
			this.writeCommonHTML(jWriter);
			jWriter.write(DHTMLUtil.writeCommonCSS(rawId, false).toString());

			// Any exception from here on stops the output at that point and is not reported.
			String connectFrameString = super.getDHTMLWriter().getConnectFrame(super.RptName);

			jWriter.write(connectFrameString);

			jWriter.write(bContent.getString());
			jWriter.write(DHTMLUtil.scriptBegin(false));
			jWriter.write("window.initMainpage();\n");
			jWriter.write(DHTMLUtil.scriptEnd(false));
			jWriter.write("</div>\n");

		} catch (SocketException ie) {
		} catch (IOException e) {
			if (!(e.getCause() instanceof SocketException)) {
			}
		} catch (Exception e) {
		}

		return SKIP_BODY;
	}
}
