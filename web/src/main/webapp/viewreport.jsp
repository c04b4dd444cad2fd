<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.DHTMLUtil" %><%@ taglib prefix="d" uri="/WEB-INF/tlds/dhtml.tld" %><%--
  Views a report of the store through the tag library: viewreport.jsp?jrs.report=/Folder/r.cls&jrs.catalog=/Folder/c.cat.xml
  (the names DHTMLRunReportlet takes; the page's parameters go to the report run too); each report on its catalog is
  a tag set of its own, opened once in the session and shown again from there
--%><!DOCTYPE html>
<html>
<head><title>Report</title></head>
<body>
<d:dhtml report="${param['jrs.report']}" catalog="${param['jrs.catalog']}" tagsetid="${param['jrs.report']}@${param['jrs.catalog']}">
<d:report id="report1" width="800" height="600"/>
</d:dhtml>
<% if (request.getAttribute("errorMsg") != null) { %><p class="error"><%= DHTMLUtil.toHtmlString((String) request.getAttribute("errorMsg")) %></p><% } %>
</body>
</html>
