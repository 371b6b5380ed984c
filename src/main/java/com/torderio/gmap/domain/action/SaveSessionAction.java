/*
 * Ajax endpoint that saves a session map to the database: the map comes from the request attribute
 * "session" and is keyed by the svUserID session value read through SessionUtils.
 */
package com.torderio.gmap.domain.action;

import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.torderio.gmap.core.action.AjaxAction;
import com.torderio.gmap.domain.SessionUtils;
import com.torderio.gmap.domain.service.DomainService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

@SuppressWarnings({"rawtypes" })
public class SaveSessionAction extends AjaxAction implements ServletRequestAware {

    private static final long serialVersionUID = -1759470950541448997L;

    private HttpServletRequest request;

    private DomainService service = null;

    /**
     * @param request 要设置的 request
     */
    public void setServletRequest(HttpServletRequest request) {
        this.request = request;

    }

    public void setService(DomainService service) {
        this.service = service;
    }

    public String doExecute() throws Exception {
        Map session = (Map) request.getAttribute("session");
        service.saveSessionToDB((String) SessionUtils.getAttribute(request, "svUserID"), session);
        // resultstring, inherited from AjaxAction, is set to "true" once the save returns without
        // throwing.
        resultstring = "true";
        return SUCCESS;
    }
}
