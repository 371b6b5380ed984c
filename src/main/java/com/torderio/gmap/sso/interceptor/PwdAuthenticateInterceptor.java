/*
 * Interceptor that settles which user is logging in and stores it as the request attribute user
 * before continuing. It tries three ways in order: a user already set by an earlier interceptor,
 * then a SessionContext found through the token when the domain service reports the token
 * consistent, and finally the encoded password matched against each user with the given name. A
 * failure stores a message under result and returns the authenticate-failed or user-not-exist
 * result.
 */
package com.torderio.gmap.sso.interceptor;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.pub.GeneralFunc;
import com.torderio.gmap.sso.SSOKeys;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PwdAuthenticateInterceptor implements Interceptor {
    private static final long serialVersionUID = 6043670408542673153L;

    public void destroy() {
    }

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        if (request.getAttribute("user") != null) {
            return invocation.invoke();
        }
        DomainService domainService = (DomainService) ApplusContext.getBean("domainService");
        if (domainService.checkTokenConsistent()) {
            ServletContext application = request.getSession().getServletContext();
            // The SessionContext is looked up in the servlet context under the key held in the
            // token request attribute.
            SessionContext sc = (SessionContext) application.getAttribute((String) request
                    .getAttribute("token"));
            request.setAttribute("user", sc.getCurrentUser());
            return invocation.invoke();
        }
        String username = (String) request.getAttribute("username");
        String password = (String) request.getAttribute("password");
        List users = domainService.getUserList(username);
        if (users != null && users.size() != 0) {
            int count = 0;
            User user = null;
            for (int i = 0; i < users.size(); i++) {
                User u = (User) users.get(i);
                // Each candidate's stored password is compared with the encoded form of the
                // submitted one, and count tallies the matches.
                String encodepwd = GeneralFunc.encodePwd(password);
                if (encodepwd.equals(u.getPassword())) {
                    user = u;
                    count++;
                }

            }
            // Example: if two users share both the name and the password, count reaches 2 and the
            // login is refused, since the intended user cannot be told apart; user would then hold
            // only the last match.
            if (count > 1) {
                request.setAttribute("result", "存在多个相同用户名，请使用登录帐号登录！");
                return SSOKeys.RESULT_AUTHENTICATE_FAILED;
            }
            if (user == null) {
                request.setAttribute("result", "密码错误！");
                return SSOKeys.RESULT_AUTHENTICATE_FAILED;
            }
            // dsKey is saved in the session only when it is non-empty, so an absent parameter
            // leaves any earlier session value in place.
            String dsKey = request.getParameter("dsKey");
            if (dsKey != null && dsKey.length() > 0) {
                request.getSession().setAttribute("dsKey", dsKey);
            }
            request.setAttribute("user", user);
            return invocation.invoke();
        } else {
            request.setAttribute("result", "用户名错误！");
            return SSOKeys.RESULT_USER_NOT_EXIT;
        }
    }

}
