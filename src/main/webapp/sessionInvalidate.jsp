<%@ page import="javax.servlet.http.HttpSession, com.torderio.gmap.context.AbstractContext, com.torderio.gmap.pub.AppServer" %><%
    // 注销时由DestroySessionAction包含: 结束参数所指的门户HTTP会话
    HttpSession portalSession = AbstractContext.getSession(request.getParameter(AppServer.getSessionIdKey()));
    if (portalSession != null) {
        portalSession.invalidate();
    }
%>
