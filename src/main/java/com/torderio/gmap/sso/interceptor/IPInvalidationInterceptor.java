/*
 * Interceptor that stops a login when SSOService does not accept the client's address for the
 * user. It collects the MAC entries of the comma-separated iparray parameter and takes the remote
 * address as the sole IP. It reads the user from a request attribute that a preceding interceptor
 * set. On rejection it stores a message under result and returns the IP-invalid result; otherwise
 * the invocation continues.
 */
package com.torderio.gmap.sso.interceptor;

import com.anyi.gp.domain.User;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.sso.SSOKeys;
import com.torderio.gmap.sso.SSOService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 登录IP拦截器
 */
public class IPInvalidationInterceptor implements Interceptor {
    private static final long serialVersionUID = -636502743260950316L;

    public void destroy() {
    }

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        List ips = new ArrayList();
        List macs = new ArrayList();
        if (null != request.getParameter("iparray") && !"".equals(request.getParameter("iparray"))) {
            // alternating entries: even positions are MACs, odd positions are IPs
            String[] ipMacs = request.getParameter("iparray").trim().split(",");
            for (int i = 0; i < ipMacs.length; i++) {
                // With iparray "m1,i1,m2,i2", indexes 0 and 2 give macs [m1, m2], and the odd
                // entries are skipped.
                if (i % 2 == 0) {
                    macs.add(ipMacs[i]);
                }
            }

        }
        // only the address the request comes from counts: the IPs and MACs in the list are the client's own claim
        ips.add(request.getRemoteAddr());
        // Precondition: the user attribute must already be set, because getUserCode is called on
        // it directly.
        User user = (User) request.getAttribute("user");
        String userId = user.getUserCode();
        if (!SSOService.checkIPValidity(ips, macs, userId)) {
            request.setAttribute("result", "系统安全机制限制此用户在本机登陆！");
            return SSOKeys.RESULT_IP_INVALIDATE;
        }

        return invocation.invoke();
    }
}
