<%@ page contentType="text/html; charset=UTF-8" %><%--
  DHTMLlet's answer to an op it refuses: shows the message the action gives (request attribute alertMsgId).
--%><% String msg = String.valueOf(request.getAttribute("alertMsgId")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); %><!DOCTYPE html>
<html>
<head><title><%= msg %></title></head>
<body>
<p id="jro_alertMsg"><%= msg %></p>
<script type="text/javascript">alert(document.getElementById("jro_alertMsg").textContent);</script>
</body>
</html>
