/*
 * Logs a user out of every listed application. The request's token is looked up in each
 * application's context. Where it holds a value, that attribute is removed. If the application
 * also has /sessionInvalidate.jsp, that page is included in this response, with the current
 * session id passed under the key from AppServer.getSessionIdKey().
 */
package com.torderio.gmap.domain.action;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;
import com.torderio.gmap.domain.SessionUtils;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.pub.AppServer;

import java.io.IOException;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class DestroySessionAction extends ActionSupport {

    private static final long serialVersionUID = 2930072784789302803L;

    private final static Logger logger = Logger.getLogger(DestroySessionAction.class);

    private DomainService service = null;

    /**
     * @param service 要设置的 service
     */
    public void setService(DomainService service) {
        this.service = service;
    }

    @Override
    public String execute() throws Exception {

        HttpServletRequest request = ServletActionContext.getRequest();
        HttpServletResponse response = ServletActionContext.getResponse();
        String token = SessionUtils.getToken(request);
        String sessionId = request.getSession().getId();
        String sessionIdKey = AppServer.getSessionIdKey();
        // Without a token nothing is removed and the action still returns success.
        if (token != null) {
            ServletContext servletContext = request.getSession().getServletContext();

            List< String > appNames = this.service.getAppNames();
            if (appNames != null) {
                for (int i = 0; i < appNames.size(); i++) {
                    String appName = appNames.get(i);
                    ServletContext sc = servletContext.getContext("/" + appName);

                    if (sc != null) {
                        // Only contexts that actually hold the token get the removal and the
                        // invalidation page.
                        Object obj = sc.getAttribute(token);
                        if (obj != null) {
                            sc.setAttribute(token, null);
                            sc.removeAttribute(token);
                            if (sc.getResource("/sessionInvalidate.jsp") != null) {
                                try {
                                    // For example, with key "sid" and session id "A1" the include
                                    // target is "/sessionInvalidate.jsp?sid=A1".
                                    String url = "/sessionInvalidate.jsp?" + sessionIdKey + "=" + sessionId;
                                    RequestDispatcher dispatcher = sc.getRequestDispatcher(url);
                                    dispatcher.include(request, response);
                                } catch (IOException e) {
                                    logger.error(e);
                                }
                            }
                        }
                    }
                }
            }
        }

        return SUCCESS;
    }

}
