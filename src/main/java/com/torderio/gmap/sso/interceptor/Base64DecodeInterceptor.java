/*
 * Interceptor that checks the request's encrypted flag and, when it parses as true, Base64-decodes
 * the username and password parameters and stores the decoded values as request attributes for
 * later interceptors to read; in every case it then continues the invocation.
 */
package com.torderio.gmap.sso.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.pub.Pub;
import com.torderio.gmap.util.Base64;

import javax.servlet.http.HttpServletRequest;

public class Base64DecodeInterceptor implements Interceptor {
    private static final long serialVersionUID = -99599255964843365L;

    public void destroy() {
    }

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String username = request.getParameter("username");
        String password = request.getParameter("password");
        boolean encrypted = Pub.parseBool(request.getParameter("encrypted"));
        if (encrypted) {
            username = Base64.filterDecode(username);
            password = Base64.filterDecode(password);
            // The decoded values go into attributes because the servlet request offers no way to
            // replace a parameter; when the flag is false, no attribute is set here.
            request.setAttribute("username", username);
            request.setAttribute("password", password);

        }
        return invocation.invoke();
    }

}
