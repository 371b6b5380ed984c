/*
 * Tracks HTTP sessions and cleans up their login tokens. Each created session is registered with
 * AbstractContext by id. On destruction, the token stored under CURRENT_USER_TOKEN, if any, is
 * removed from the servlet context, the session attribute is cleared and the session is
 * unregistered. The attribute callbacks do nothing.
 */
package com.torderio.gmap.domain.http;

import com.torderio.gmap.context.AbstractContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class ApplusSessionListener implements HttpSessionListener, HttpSessionAttributeListener {

    /**
     * Session attribute that holds the login token; BuildSessionAction sets it, and its value
     * names the context attribute holding the SessionContext.
     */
    public static final String CURRENT_USER_TOKEN = "current.user.token";

    /*
     * (non-Javadoc)
     * @see
     * javax.servlet.http.HttpSessionListener#sessionCreated(javax.servlet.http.
     * HttpSessionEvent)
     */
    public void sessionCreated(HttpSessionEvent se) {
        AbstractContext.putSession(se.getSession().getId(), se.getSession());
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.servlet.http.HttpSessionListener#sessionDestroyed(javax.servlet.http
     * .HttpSessionEvent)
     */
    public void sessionDestroyed(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        String token = (String) session.getAttribute(CURRENT_USER_TOKEN);
        ServletContext context = session.getServletContext();
        if (token != null) {
            // Only this session's own context is cleaned; contexts of other applications are left
            // alone here.
            context.setAttribute(token, null);
            context.removeAttribute(token);
        }
        session.setAttribute(CURRENT_USER_TOKEN, null);
        session.removeAttribute(CURRENT_USER_TOKEN);
        AbstractContext.removeSession(session.getId());
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.servlet.http.HttpSessionAttributeListener#attributeAdded(javax.servlet
     * .http.HttpSessionBindingEvent)
     */
    public void attributeAdded(HttpSessionBindingEvent se) {

    }

    /*
     * (non-Javadoc)
     * @see
     * javax.servlet.http.HttpSessionAttributeListener#attributeRemoved(javax.servlet
     * .http.HttpSessionBindingEvent)
     */
    public void attributeRemoved(HttpSessionBindingEvent se) {

    }

    /*
     * (non-Javadoc)
     * @see
     * javax.servlet.http.HttpSessionAttributeListener#attributeReplaced(javax.
     * servlet.http.HttpSessionBindingEvent)
     */
    public void attributeReplaced(HttpSessionBindingEvent se) {
    }

}
