/*
 * Turns a User into the SessionContext that is stored under its login token.
 */
package com.torderio.gmap.domain;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;

public interface SessionContextBuilder {
	public SessionContext getSessionContext(User user);
}
