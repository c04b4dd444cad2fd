<%@ page contentType="text/html; charset=UTF-8" import="com.mirevo.web.util.StringUtil" %><%
	// Started by OpenWizardAction (jrd_wizard=1) for the process j$vm_pid and the catalog jrd_catalog:
	// the page starts the wizard, or the studio, for that process and shows its answer.
	String pid = request.getParameter("j$vm_pid");
	boolean wizard = "1".equals(request.getParameter("jrd_wizard"));
	String catalog = request.getParameter("jrd_catalog");
	String action = wizard ? "RunWizardAppAction" : "RunWebStudioAppAction";
%><html>
<head><title>Web studio</title></head>
<body>
<h3><%= action %></h3>
<pre id="answer"></pre>
<script>
var call = ["webreport", "<%= action %>", {"jrd_catalog": <%= org.json.JSONObject.quote(catalog == null ? "" : catalog) %>}];
fetch("../../<%= StringUtil.toHTMLString(pid == null ? "" : pid) %>.vt?$=" + encodeURIComponent(JSON.stringify(call)),
		{headers: {"X-Requested-With": "XMLHttpRequest"}})
	.then(function (r) { return r.text(); })
	.then(function (t) { document.getElementById("answer").textContent = t; });
</script>
</body>
</html>
