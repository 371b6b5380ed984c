/*
 * Before each action, puts a fresh map into the request as "session". It then copies that map's
 * entries into the SessionContext that each listed application's servlet context holds under the
 * current user's token, and writes that context back. The token comes from the session, and the
 * application names come from the servlet context. Without a token, or without a non-empty name
 * list, nothing is copied.
 */
package com.torderio.gmap.domain.interceptor;

import com.anyi.gp.sso.SessionContext;
import com.anyi.gp.sso.support.SessionContextSupport;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.domain.SessionUtils;
import com.torderio.gmap.domain.http.ApplusSessionListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 同步业务子系统的session.
 * 
 */

public class SessionSyncInterceptor implements Interceptor {
	private static final long serialVersionUID = -8820855213677896968L;

	public void destroy() {

	}

	public void init() {

	}

	public String intercept(final ActionInvocation invocation) throws Exception {
		final HttpServletRequest request = ServletActionContext.getRequest();
		final Map sessionMap = new HashMap();
		syncSession(request.getSession(), sessionMap);
		request.setAttribute("session", sessionMap);
		return invocation.invoke();
	}

	private void syncSession(final HttpSession session, final Map sessionMap)
			throws ServletException, IOException {
		String token = (String) session.getAttribute(ApplusSessionListener.CURRENT_USER_TOKEN);
		if (token == null) {
			return;
		}
		ServletContext servletContext = session.getServletContext();
		List appNames = (List) session.getServletContext().getAttribute(
				SessionUtils.APP_NAME_LIST_KEY);
		if (appNames == null) {
			session.getServletContext().setAttribute(SessionUtils.APP_NAME_LIST_KEY, appNames);
		}
		// A missing or an empty name list ends the sync before the "token" and "sessionContext"
		// request attributes are set.
		if (appNames == null || appNames.isEmpty()) {
			return;
		}
		HttpServletRequest request = ServletActionContext.getRequest();
		request.setAttribute("token", token);
		request.setAttribute("sessionContext", session.getServletContext().getAttribute(token));
		String appName;
		ServletContext sc;
		SessionContext sessionContext;
		for (int i = 0; i < appNames.size(); i++) {
			appName = (String) appNames.get(i);
			sc = servletContext.getContext("/" + appName);
			if (sc == null) {
				continue;
			}
			// The SessionContext is looked up under the same token in each application's servlet
			// context.
			sessionContext = (SessionContext) sc.getAttribute(token);
			syncSessionContext(sessionContext, sessionMap);

			// The context is written back even when it is null or not a SessionContextSupport, in
			// which case nothing was copied into it.
			sc.setAttribute(token, sessionContext);
		}
	}

	private void syncSessionContext(final SessionContext sc, final Map sessionMap) {
		if (sc == null) {
			return;
		}
		// Only SessionContextSupport instances receive entries; any other SessionContext is left
		// as it is. Keys are cast to String, so a non-String key throws ClassCastException.
		if (sc instanceof SessionContextSupport) {
			SessionContextSupport scs = (SessionContextSupport) sc;
			Iterator iterator = sessionMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				scs.put((String) entry.getKey(), entry.getValue());
			}
		}
	}

}
