/*
 * Action with no logic of its own; execute always returns the session-destroyer result name, so
 * the teardown is decided by that configured result.
 */
package com.torderio.gmap.sso.action;

import com.opensymphony.xwork.ActionSupport;
import com.torderio.gmap.sso.SSOKeys;

public class LogoutAction extends ActionSupport {
    private static final long serialVersionUID = -169692263124760244L;

    public String execute() throws Exception {
        return SSOKeys.RESULT_SESSION_DESTROIER;
    }

}
