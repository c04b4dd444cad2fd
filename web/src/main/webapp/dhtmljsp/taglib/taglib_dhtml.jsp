<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.DHTMLUtil" %><%--
  Included by the dhtml tag: the ids of the report it opened (request attributes sessionid, rptsetid, rptname).
--%><div id="jro_dhtml" data-sessionid="<%= DHTMLUtil.toHtmlString(String.valueOf(request.getAttribute("sessionid"))) %>" data-rptsetid="<%= DHTMLUtil.toHtmlString(String.valueOf(request.getAttribute("rptsetid"))) %>" data-rptname="<%= DHTMLUtil.toHtmlString(String.valueOf(request.getAttribute("rptname"))) %>"></div>
