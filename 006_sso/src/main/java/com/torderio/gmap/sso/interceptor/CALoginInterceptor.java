package com.torderio.gmap.sso.interceptor;

import com.anyi.gp.domain.User;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.pub.Pub;
import com.torderio.gmap.sso.SSOKeys;

import javax.servlet.http.HttpServletRequest;

public class CALoginInterceptor implements Interceptor {
    private static final long serialVersionUID = -7999289395185487020L;

    public void destroy() {
    }

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        // loginType > 0 requires a CA serial number; 1 also takes the CA user as the logged-in user
        int loginType = Pub.parseInt(ApplusContext.getEnvironmentConfig().get("loginType"));
        if (loginType > 0) {
            HttpServletRequest request = ServletActionContext.getRequest();
            String caSerialNo = request.getParameter("caSerialNo");
            if (caSerialNo == null || caSerialNo.length() == 0) {
                request.setAttribute("result", "登录失败，CA序列号为空！");
                return SSOKeys.RESULT_AUTHENTICATE_FAILED;
            }
            DomainService domainService = (DomainService) ApplusContext.getBean("domainService");
            User user = domainService.getUserByCASerialNo(caSerialNo);
            if (user == null) {
                request.setAttribute("result", new StringBuffer().append("登录失败，数据库中不存在CA序列号：")
                        .append(caSerialNo).append("对应的人员！").toString());
                return SSOKeys.RESULT_USER_NOT_EXIT;
            }
            if (loginType == 1) {
                request.setAttribute("user", user);
            }
        }
        return invocation.invoke();

    }

}
