<#assign token = "">
<#if Session?exists && Session["current.user.token"]?exists><#assign token = Session["current.user.token"]></#if>
<html><head><meta charset="UTF-8"><title>GMAP</title></head>
<body>
<#if token != "" && request.getSession().getServletContext().getAttribute(token)?exists>
<#assign sc = request.getSession().getServletContext().getAttribute(token)>
<p>已登录: ${sc.currentUser.userName} (${sc.currentUser.userCode})</p>
<#else>
<p>未登录</p>
</#if>
</body></html>
