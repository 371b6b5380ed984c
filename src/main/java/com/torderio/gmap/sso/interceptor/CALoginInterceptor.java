package com.torderio.gmap.sso.interceptor;

import com.anyi.gp.domain.User;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.pub.Pub;
import com.torderio.gmap.sso.SSOKeys;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

public class CALoginInterceptor implements Interceptor {
    private static final long serialVersionUID = -7999289395185487020L;

    public void destroy() {
    }

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        // loginType > 0 requires a client certificate whose serial number is known; 1 also takes the CA user as the logged-in user
        int loginType = Pub.parseInt(ApplusContext.getEnvironmentConfig().get("loginType"));
        if (loginType > 0) {
            HttpServletRequest request = ServletActionContext.getRequest();
            // the serial number of the client certificate that the server verified (HTTPS with client
            // certificates); a serial number the client merely names proves nothing
            X509Certificate[] certs = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
            // The first certificate in the array is the one read. Its serial is written in
            // upper-case hex, so 255 becomes FF.
            String caSerialNo = certs == null || certs.length == 0 ? null
                    : certs[0].getSerialNumber().toString(16).toUpperCase();
            // With no verified certificate the request ends here and the action never runs.
            if (caSerialNo == null || caSerialNo.length() == 0) {
                request.setAttribute("result", "登录失败，CA序列号为空！");
                return SSOKeys.RESULT_AUTHENTICATE_FAILED;
            }
            DomainService domainService = (DomainService) ApplusContext.getBean("domainService");
            User user = domainService.getUserByCASerialNo(caSerialNo);
            // A serial number with no matching user also ends the request before the action runs.
            if (user == null) {
                request.setAttribute("result", "登录失败，数据库中不存在CA序列号：" + caSerialNo + "对应的人员！");
                return SSOKeys.RESULT_USER_NOT_EXIT;
            }
            // Any other positive loginType only gates the request on the certificate and does not
            // set the user attribute here.
            if (loginType == 1) {
                request.setAttribute("user", user);
            }
        }
        // A loginType of 0 or below skips every certificate check.
        return invocation.invoke();

    }

}
