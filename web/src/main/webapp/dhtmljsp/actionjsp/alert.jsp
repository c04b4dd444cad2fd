<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.DHTMLUtil" %><%--
  DHTMLlet's answer to an op it refuses: shows the message the action gives (request attribute alertMsgId).
--%><% String msg = String.valueOf(request.getAttribute("alertMsgId")); %><!DOCTYPE html>
<html>
<head><title><%= DHTMLUtil.toHtmlString(msg) %></title></head>
<body>
<p id="jro_alertMsg"><%= DHTMLUtil.toHtmlString(msg) %></p>
<script type="text/javascript">alert(document.getElementById("jro_alertMsg").textContent);</script>
</body>
</html>
