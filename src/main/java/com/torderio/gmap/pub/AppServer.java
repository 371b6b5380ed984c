/*
 * Exposes the name of the parameter that carries the portal session id, taken from SSOAppFilter.
 */
package com.torderio.gmap.pub;

import com.torderio.gmap.integrate.control.SSOAppFilter;

public class AppServer {

    /**
     * 在URL中传递门户会话号的参数名, 与SSOAppFilter读取的一致.
     */
    public static String getSessionIdKey() {
        return SSOAppFilter.SESSION_ID;
    }
}
