/*
 * Writes an HTML form that posts to the context's "/dhtml" path. The form carries hidden fields
 * for the inherited report ids, the forward path, the component from applyto, the dataset flag and
 * fixed op codes. It passes its body through and closes the form in doEndTag. Before writing, it
 * publishes a map under the form id as a request attribute, holding applyto and parentType
 * "filterform", and resets the "idx" attribute to "0".
 */
package jet.web.dhtml.taglib;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

public class FilterTag extends SubTag {
	private String method = null;
	private String applyto = null;
	private boolean dataset = false;
	private String forward = null;
	private String target = null;

	public int doStartTag() throws JspException {
		try {
			this.init();
			if ((this.getForward() == null) || this.getForward().trim().equals("")) {
				// A blank forward falls back to the request's path info, which is escaped below
				// because it comes from the request.
				this.setForward(request.getPathInfo());
			}

			this.service.getDHTMLConfig().getDHTMLServletUrl(this.SessionID, this.RptSetId);
			StringBuffer buf = new StringBuffer();

			String id = (this.getId() == null) ? "" : this.getId();
			String target = (this.getTarget() == null) ? "" : this.getTarget();

			// Stale "applyto" and "parentType" request attributes are removed. Their values go
			// into this map, stored under the form id, or under "" when no id is set.
			Hashtable<String, String> filterMap = new Hashtable<String, String>();
			if (this.getApplyto() != null) {
				if (request.getAttribute("applyto") != null) {
					request.removeAttribute("applyto");
				}
				filterMap.put("applyto", this.getApplyto());
			}
			if (request.getAttribute("parentType") != null) {
				request.removeAttribute("parentType");
			}
			filterMap.put("parentType", "filterform");
			request.setAttribute(id, filterMap);

			if (request.getAttribute("idx") != null) {
				request.removeAttribute("idx");
			}
			request.setAttribute("idx", "0");

			buf.append("<form");
			if (!id.equals("")) {
				buf.append(" id=\"").append(id).append("\"");
				buf.append(" name=\"").append(id).append("\"");
			}

			// The method attribute defaults to "get".
			buf.append(" method=\"").append((this.getMethod() == null) ? "get" : this.getMethod()).append("\"");

			// For context path "/app" the action becomes "/app/dhtml"; for the root context it is
			// plain "/dhtml".
			if (request.getContextPath().length() > 0) {
				buf.append(" action=\"" + request.getContextPath() + "/dhtml\"");
			} else {
				buf.append(" action=\"/dhtml\"");
			}

			if (!target.equals(""))
				buf.append(" target=\"").append(target).append("\"");

			buf.append(">\n");

			buf.append("<input type=\"hidden\" name=\"forward\" value=\"").append(escapeAttr(this.getForward())).append("\">\n");
			buf.append("<input type=\"hidden\" name=\"").append("id").append("\" value=\"")
					.append(String.valueOf(id)).append("\">\n");
			buf.append("<input type=\"hidden\" name=\"").append("sessionid").append("\" value=\"")
					.append(escapeAttr(String.valueOf(this.SessionID))).append("\">\n");
			buf.append("<input type=\"hidden\" name=\"").append("j$vm_pid").append("\" value=\"")
					.append(escapeAttr(String.valueOf(this.SessionID))).append("\">\n");
			buf.append("<input type=\"hidden\" name=\"").append("rptsetid").append("\" value=\"")
					.append(escapeAttr(String.valueOf(this.RptSetId))).append("\">\n");
			buf.append("<input type=\"hidden\" name=\"").append("rptname").append("\" value=\"")
					.append(escapeAttr(String.valueOf(this.RptName))).append("\">\n");
			// When applyto is unset, StringBuffer.append writes the text "null" as the value.
			buf.append("<input type=\"hidden\" name=\"").append("comp").append("\" value=\"")
					.append(this.getApplyto()).append("\">\n");
			buf.append("<input type=\"hidden\" name=\"").append("isdataset").append("\" value=\"")
					.append(this.isDataset()).append("\">\n");
			// The fixed codes 124 and 1 are always sent, whatever the tag attributes are.
			buf.append("<input type=\"hidden\" name=\"").append("op").append("\" value=\"")
					.append(124).append("\">\n");
			buf.append("<input type=\"hidden\" name=\"").append("taglib_op")
					.append("\" value=\"").append(1).append("\">\n");
			out.print(buf.toString());

		} catch (SocketException ie) {
		} catch (IOException e) {
			if (!(e.getCause() instanceof SocketException)) {
			}
		} catch (Exception e) {
		}
		// The body is always buffered, even if an exception cut the opening markup short.
		return EVAL_BODY_BUFFERED;
	}

	// The forward value may come from the request path, so it is escaped for the HTML attribute.
	private static String escapeAttr(String value) {
		// Null passes through unchanged. The ampersand is replaced first so the entities added by
		// later replacements are not escaped again; for example a"<b becomes a&quot;&lt;b.
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public int doAfterBody() throws JspException {

		try {
			BodyContent bContent = this.getBodyContent();
			// The buffered body is copied as text to the enclosing writer, between the opening
			// markup and the closing tag.
			bContent.getEnclosingWriter().print(bContent.getString());
		} catch (SocketException ie) {
		} catch (IOException e) {
			if (!(e.getCause() instanceof SocketException)) {
			}
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("</form>");
			out.print(buf.toString());

		} catch (SocketException ie) {
		} catch (IOException e) {
			if (!(e.getCause() instanceof SocketException)) {
			}
		}
		return EVAL_PAGE;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getApplyto() {
		return applyto;
	}

	public void setApplyto(String applyto) {
		this.applyto = applyto;
	}

	public boolean isDataset() {
		return dataset;
	}

	public void setDataset(boolean dataset) {
		this.dataset = dataset;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
