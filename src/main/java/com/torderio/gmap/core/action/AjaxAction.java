/*
 * Base class for WebWork actions that reply with plain text: a subclass fills resultstring in
 * doExecute, and execute writes it to the response as UTF-8.
 */
package com.torderio.gmap.core.action;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Ajax请求的Action: doExecute()之后把resultstring写入响应.
 */
public abstract class AjaxAction extends ActionSupport {

    private static final long serialVersionUID = 1L;

    protected String resultstring = "";

    public abstract String doExecute() throws Exception;

    public String execute() throws Exception {
        // The return value of doExecute is ignored; only resultstring reaches the client.
        doExecute();
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/plain; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.print(resultstring);
        out.flush();
        return NONE;
    }
}
