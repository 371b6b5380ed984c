/*
 * Action with no logic of its own; execute always returns the session-builder result name, so what
 * follows is decided by that configured result.
 */
package com.torderio.gmap.sso.action;

import com.opensymphony.xwork.ActionSupport;
import com.torderio.gmap.sso.SSOKeys;

public class LoginAction extends ActionSupport {
    private static final long serialVersionUID = -4206402674905296285L;

    public String execute() throws Exception {
        return SSOKeys.RESULT_SESSION_BUILDER;
    }

}
