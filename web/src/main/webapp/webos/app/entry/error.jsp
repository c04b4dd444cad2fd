<%@ page contentType="text/html; charset=UTF-8" import="com.mirevo.web.WRException, com.mirevo.web.client.ClientContext, com.mirevo.web.util.StringUtil" %><%
	// The error that ClientContext.writeErrorMessage put in the session before redirecting here.
	WRException we = (WRException) session.getAttribute("we");
	String err = we == null ? "" : WRException.intToErrString(we.getErrorCode());
	String msg = we == null ? null : we.getMessage(ClientContext.getInstance().getNLSProvider(request.getLocale()));
%><html>
<head><title>Error <%= err %></title></head>
<body>
<h3>Error <%= err %></h3>
<p><%= StringUtil.toHTMLString(msg == null ? "" : msg) %></p>
</body>
</html>
