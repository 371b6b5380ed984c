/*
 * Before each action, reads the "username" request attribute and fetches that user's stored login
 * records, keeping the tokens whose login time is old enough. Those tokens are removed from the
 * servlet context of every application named by getAppNames, then deleted from the store one at a
 * time. The action is invoked afterwards whether or not any token was found.
 */
package com.torderio.gmap.domain.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.LoginInfo;
import com.torderio.gmap.domain.service.DomainService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * 处理session非正常关闭的拦截器, 销毁登录时间过长的token.
 * 
 */

public class SessionInvalidateInterceptor implements Interceptor {

	private static final long serialVersionUID = -2158947383630418537L;
	private static final Logger logger = Logger.getLogger(SessionInvalidateInterceptor.class);
	/**
	 * Set at the start of each intercept, before the helper methods that read it run.
	 */
	private DomainService domainService = null;

	public void destroy() {}

	public void init() {}

	public String intercept(final ActionInvocation invocation) throws Exception {
		String userId = (String) ServletActionContext.getRequest().getAttribute("username");
		domainService = (DomainService) ApplusContext.getBean("domainService");
		checkSessionDestroyed(invocation, userId);
		return invocation.invoke();
	}

	private void checkSessionDestroyed(final ActionInvocation invocation, final String userId) {
		
		
		//首先找出登录时间过长的token
		List userTokenList = domainService.getTokenFromDB(new LoginInfo(userId, null));
		List tokenList = null;
		if (userTokenList != null && !userTokenList.isEmpty()) {
			for (int i = 0; i < userTokenList.size(); i++) {
				LoginInfo userToken = (LoginInfo) userTokenList.get(i);
				String token = userToken.getToken();
				// loginTime must be a decimal millisecond string; a null or non-numeric value
				// throws NumberFormatException and aborts the request.
				long loginTime = Long.parseLong(userToken.getLoginTime());
				long currentTime = System.currentTimeMillis();
				//登录至今超过5184000毫秒的token需要销毁
				if((currentTime -loginTime)>=60*24*60*60){				
					// Created lazily, so the list stays null when nothing qualifies and the
					// cleanup below is skipped.
					if (tokenList == null) {
						tokenList = new ArrayList();
					}
					tokenList.add(token);
				}
			}
		}
		if (tokenList != null) {
			destroySession(tokenList, userId);
			deleteTokenFromDB(tokenList, userId);
		}

	}

	private void destroySession(final List tokenList, final String userId) {
		ServletContext servletContext = ServletActionContext.getRequest().getSession()
				.getServletContext();
		List appNames = domainService.getAppNames();
		for (int i = 0; i < appNames.size(); i++) {
			String appName = (String) appNames.get(i);
			// getContext returns null when the container has no such context or refuses
			// cross-context access, and those applications are skipped.
			ServletContext sc = servletContext.getContext("/" + appName);

			if (sc == null) {
				continue;
			}

			for (int j = 0; j < tokenList.size(); j++) {
				String token = (String) tokenList.get(j);
				// 销毁
				if (sc.getAttribute(token) != null) {
					sc.setAttribute(token, null);
					sc.removeAttribute(token);
					logger.warn(userId + "非正常退出，销毁token:" + token);
				}
			}
		}
	}

	private void deleteTokenFromDB(final List tokenList, final String userId) {
		for (int i = 0; i < tokenList.size(); i++) {
			domainService.deleteTokenFromDB(new LoginInfo(userId, (String) tokenList.get(i)));
		}
	}
}
