<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.DHTMLUtil,jet.web.dhtml.DHTMLService" %><%--
  Included by the report tag inside its div: the report of the enclosing dhtml tag, and its current page as the
  DHTML writer exports it (each object of the page with its result id, dsid), then the CSS classes of its objects.
--%><span class="jro_report"><%= DHTMLUtil.toHtmlString(String.valueOf(request.getAttribute("rptname"))) %></span><%
  String sid = (String) request.getAttribute("sessionid"), rsid = (String) request.getAttribute("rptsetid"), rpt = (String) request.getAttribute("rptname");
  out.print(new String(DHTMLService.getInstance().getDHTMLWriter(sid, rsid).exportReport(sid, rsid, rpt), "UTF-8"));
  out.print("<style type=\"text/css\">" + new String(DHTMLService.getInstance().getDHTMLWriter(sid, rsid).publishCss(sid, rsid, rpt), "UTF-8") + "</style>");
%>
