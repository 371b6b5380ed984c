/*
 * Finds the caller's token in three places, in order: the HTTP session, a registered portal
 * session named by a request parameter, and a plain token parameter. Attributes are read first
 * from the SessionContextSupport stored in the ServletContext under that token, then from the HTTP
 * session.
 */
package com.torderio.gmap.domain;

import com.anyi.gp.sso.support.SessionContextSupport;
import com.torderio.gmap.context.AbstractContext;
import com.torderio.gmap.domain.http.ApplusSessionListener;
import com.torderio.gmap.pub.AppServer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionUtils {

    /**
     * Name of the ServletContext attribute under which DomainServiceImpl caches the application
     * name list.
     */
    public static final String APP_NAME_LIST_KEY = "gmap.app.name.list";

    /**
     * 当前会话的token; 否则是请求中GMAP-JSESSIONID所指会话的token; 再否则是请求参数token.
     */
    public static String getToken(HttpServletRequest request) {
        // Passing false keeps the token lookup from creating a session.
        HttpSession session = request.getSession(false);
        String token = session == null ? null : (String) session.getAttribute(ApplusSessionListener.CURRENT_USER_TOKEN);
        if (token == null) {
            HttpSession portalSession = AbstractContext.getSession(request.getParameter(AppServer.getSessionIdKey()));
            if (portalSession != null) {
                token = (String) portalSession.getAttribute(ApplusSessionListener.CURRENT_USER_TOKEN);
            }
        }
        if (token == null) {
            token = request.getParameter("token");
        }
        return token;
    }

    public static Object getAttribute(HttpServletRequest request, String name) {
        // Unlike getToken, this calls getSession(), which creates a session when none exists.
        return getAttribute(request.getSession(), getToken(request), name);
    }

    public static Object getAttribute(HttpSession session, String name) {
        return getAttribute(session, (String) session.getAttribute(ApplusSessionListener.CURRENT_USER_TOKEN), name);
    }

    /**
     * 先取token下用户SessionContext中的值, 没有时取HTTP会话中的值.
     */
    private static Object getAttribute(HttpSession session, String token, String name) {
        if (token != null) {
            Object sc = session.getServletContext().getAttribute(token);
            // A null context value counts as absent, so the HTTP session attribute with the same
            // name is returned instead.
            if (sc instanceof SessionContextSupport && ((SessionContextSupport) sc).get(name) != null) {
                return ((SessionContextSupport) sc).get(name);
            }
        }
        return session.getAttribute(name);
    }
}
