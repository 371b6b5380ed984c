/*
 * Stand-in for the platform's session context (com.anyi.gp.sso.support.SessionContextSupport),
 * which cannot be had here: the signed-in user and named session values.
 */
package com.anyi.gp.sso.support;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;

import java.util.HashMap;
import java.util.Map;

public class SessionContextSupport implements SessionContext {

    private static final long serialVersionUID = 1L;

    private User currentUser;

    private Map<String, Object> values = new HashMap<String, Object>();

    public SessionContextSupport(User currentUser) {
        this.currentUser = currentUser;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
