/*
 * Shared string constants for the sign-on flow: result names that the actions and interceptors
 * return to select the next result, a default dispatcher URL, and a key name for the URL held from
 * before login.
 */
package com.torderio.gmap.sso;

public interface SSOKeys {
    public static final String RESULT_IP_INVALIDATE = "ipInvalidate";

    public static final String RESULT_USER_NOT_EXIT = "userNotExit";

    public static final String RESULT_AUTHENTICATE_FAILED = "authenticateFailed";

    public static final String RESULT_LOGIN_NOT_ALLOWED = "loginNotAllowed";

    public static final String RESULT_SESSION_BUILDER = "buildSessionAction";

    public static final String RESULT_SESSION_DESTROIER = "destroySessionAction";

    public static final String RESULT_GET_LOGIN_INFOMATION_FAILED = "getLoginInfomationFailed";

    public static final String DEFAULT_LOGIN_DISPATCHER_URL = "portalDispatcher.action";

    public static final String KEY_BEFORE_LOGIN_URL = "beforeLoginUrl";

}
