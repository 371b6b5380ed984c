/*
 * Stand-in for the platform's session context type (com.anyi.gp.sso.SessionContext), which cannot
 * be had here: only the member this application calls. It crosses HTTP invoker, so it is
 * Serializable.
 */
package com.anyi.gp.sso;

import com.anyi.gp.domain.User;

import java.io.Serializable;

public interface SessionContext extends Serializable {
    User getCurrentUser();
}
