/*
 * Logs a user into the shared session scheme and sends them on. Unless the service reports the
 * token consistent, execute does one of two things. It adopts a request token that already names
 * an attribute of this application's context, or it builds a new one. Building draws a token
 * unused in the listed applications' contexts, stores the user's SessionContext under it, records
 * session and login in the database and marks the HTTP session. afterBuildSession then returns the
 * resource view or redirects, appending the token to absolute URLs.
 */
package com.torderio.gmap.domain.action;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.xwork.ActionSupport;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.DomainKeys;
import com.torderio.gmap.domain.LoginInfo;
import com.torderio.gmap.domain.SecurityRandom;
import com.torderio.gmap.domain.SessionContextBuilder;
import com.torderio.gmap.domain.http.ApplusSessionListener;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.pub.Pub;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class BuildSessionAction extends ActionSupport implements ServletRequestAware {

    private static final long serialVersionUID = 1L;

    private HttpServletRequest request = null;

    private SessionContextBuilder scBuilder = null;

    private DomainService service = null;

    @Override
    public void setServletRequest(HttpServletRequest request) {
        this.request = request;

    }

    public void setScBuilder(SessionContextBuilder scBuilder) {
        this.scBuilder = scBuilder;
    }

    /**
     * @param service 要设置的 service
     */
    public void setService(DomainService service) {
        this.service = service;
    }

    @Override
    public String execute() throws Exception {
        // When the service reports consistency, no token work is done and only the redirect step
        // runs.
        if (!service.checkTokenConsistent()) {
            Object token = request.getAttribute("token");
            // A reused token is put in the HTTP session only; nothing is written to the context or
            // the database.
            if (token != null && checkTokenExists(token)) {
                request.getSession().setAttribute(ApplusSessionListener.CURRENT_USER_TOKEN, token);
            } else {
                // Fails only when no User can be found for the request.
                if (!buildSession()) {
                    return DomainKeys.RESULT_USER_NOT_EXIT;
                }
            }

        }
        return afterBuildSession();
    }

    /**
     * 检查token是否已存在于当前应用上下文中
     */
    private boolean checkTokenExists(Object token) {
        @SuppressWarnings("unchecked")
        Enumeration< String > names = this.request.getSession().getServletContext().getAttributeNames();
        while (names.hasMoreElements()) {
            if (names.nextElement().toString().equals(token.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers every attribute name from the contexts of all applications the service lists, so the
     * new token cannot clash with a key there; contexts that getContext returns as null are
     * skipped.
     */
    private synchronized boolean buildSession() {
        Set< Object > tokenKeySet = new HashSet< Object >();
        ServletContext servletContext = this.request.getSession().getServletContext();
        List< String > appNames = this.service.getAppNames();
        if (appNames != null) {
            for (int i = 0; i < appNames.size(); i++) {
                String appName = appNames.get(i);
                ServletContext appContext = servletContext.getContext("/" + appName);
                if (appContext != null) {
                    @SuppressWarnings("unchecked")
                    Enumeration< String > names = appContext.getAttributeNames();
                    while (names.hasMoreElements()) {
                        tokenKeySet.add(names.nextElement());
                    }
                }
            }
        }

        String token = SecurityRandom.getToken(tokenKeySet);
        String username = null;
        // A User placed on the request wins; otherwise the username attribute is looked up, and a
        // missing user ends the build with false before anything is stored.
        User user = (User) request.getAttribute("user");
        if (user == null) {
            username = (String) request.getAttribute("username");
            user = service.getUser(username);
            if (user == null) {
                return false;
            }
        }

        SessionContext sc = scBuilder.getSessionContext(user);
        // The session keeps the token and the context maps that token to the SessionContext;
        // ApplusSessionListener removes both when the session is destroyed.
        request.getSession().setAttribute(ApplusSessionListener.CURRENT_USER_TOKEN, token);
        request.getSession().getServletContext().setAttribute(token, sc);
        // ==============存储应用服务器中到数据库中==================

        service.saveSessionToDB(user.getUserCode(), sc);
        LoginInfo loginInfo = new LoginInfo(user.getUserCode(), token);
        loginInfo.setIp(request.getRemoteAddr());
        // Login time is stored as epoch milliseconds in text.
        loginInfo.setLoginTime(System.currentTimeMillis() + "");
        service.saveTokenToDB(loginInfo);
        return true;
    }

    private String afterBuildSession() throws Exception {
        // With localResource set, no redirect is sent and the resource result is returned.
        boolean localResource = Pub.parseBool(ApplusContext.getEnvironmentConfig().get("localResource"));
        if (localResource) {
            return DomainKeys.RESULT_RESOURCE;
        }

        String token = (String) request.getSession().getAttribute(ApplusSessionListener.CURRENT_USER_TOKEN);
        String url = (String) request.getAttribute("url");
        if (url == null || url.length() == 0) {
            url = "portalDispatcher.action";
        }
        if (!url.startsWith("http")) {
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            url = request.getContextPath() + url;
        } else if (null != token && !"null".equals(token)) {
            if (url.indexOf("?") > 0) {
                url = url + "&token=" + token;
            } else {
                url = url + "?token=" + token;
            }

        }
        ServletActionContext.getResponse().sendRedirect(url);
        // NONE tells WebWork to render no view, since the redirect has already answered the
        // request.
        return NONE;
    }

}
