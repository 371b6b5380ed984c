/*
 * Keeps a process-wide map from session id to HttpSession, filled and emptied through the static
 * put and remove methods, and returns the HTTP request that Spring's RequestContextHolder has
 * bound to the current thread.
 */
package com.torderio.gmap.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 应用上下文: 在线HTTP会话的登记表, 以及当前请求.
 */
public abstract class AbstractContext {

    private static final Map<String, HttpSession> SESSIONS = new ConcurrentHashMap<String, HttpSession>();

    public static void putSession(String id, HttpSession session) {
        SESSIONS.put(id, session);
    }

    public static void removeSession(String id) {
        SESSIONS.remove(id);
    }

    public static HttpSession getSession(String id) {
        // The null guard is needed because ConcurrentHashMap throws a NullPointerException for
        // null keys, so a missing id returns null instead.
        return id == null ? null : SESSIONS.get(id);
    }

    /**
     * 当前线程的请求(由RequestContextListener绑定), 不在请求中时为null.
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Attributes that are not servlet attributes, or no attributes at all, fall through to
        // null.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }
}
