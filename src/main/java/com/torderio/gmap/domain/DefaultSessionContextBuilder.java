/*
 * Builds a SessionContextSupport for a user with the user id, name and year. When employee and
 * position rows exist, it also adds company, org and position codes. It then copies every value
 * into the current thread's HTTP session, if there is one.
 */
package com.torderio.gmap.domain;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;
import com.anyi.gp.sso.support.SessionContextSupport;
import com.torderio.gmap.context.AbstractContext;
import com.torderio.gmap.domain.service.DomainService;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 由用户及其人员、单位、部门、岗位信息构造SessionContext, 并把这些值放入当前HTTP会话.
 */
public class DefaultSessionContextBuilder implements SessionContextBuilder {

    private DomainService service;

    public void setService(DomainService service) {
        this.service = service;
    }

    public SessionContext getSessionContext(User user) {
        SessionContextSupport sc = new SessionContextSupport(user);
        sc.put("svUserID", user.getUserCode());
        sc.put("svUserName", user.getUserName());
        // The current calendar year is only a default; an employee row replaces it with its ND
        // value.
        sc.put("svNd", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        Map emp = service.getEmpInfoByUser(user);
        if (emp != null) {
            sc.put("svCoCode", emp.get("CO_CODE"));
            // String.valueOf turns a missing ND into the text "null".
            sc.put("svNd", String.valueOf(emp.get("ND")));
            List posiList = service.getPosiOrgCoCode((String) emp.get("CO_CODE"), user.getUserCode());
            if (posiList != null && !posiList.isEmpty()) {
                // Only the first position row is used when the user holds several.
                Map posi = (Map) posiList.get(0);
                sc.put("svOrgCode", posi.get("ORG_CODE"));
                sc.put("svPoCode", posi.get("POSI_CODE"));
            }
        }
        HttpServletRequest request = AbstractContext.getRequest();
        if (request != null) {
            for (Map.Entry<String, Object> entry : sc.getValues().entrySet()) {
                // getSession() creates a session if the request has none.
                request.getSession().setAttribute(entry.getKey(), entry.getValue());
            }
        }
        return sc;
    }
}
