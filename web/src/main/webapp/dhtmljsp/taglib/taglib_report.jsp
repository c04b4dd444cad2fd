<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.DHTMLUtil" %><%--
  Included by the report tag inside its div: the report of the enclosing dhtml tag.
--%><span class="jro_report"><%= DHTMLUtil.toHtmlString(String.valueOf(request.getAttribute("rptname"))) %></span>
