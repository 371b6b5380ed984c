/*
 * Fetches the domainService bean on every call instead of holding it, and lets the action run only
 * when validateSession returns a non-null value.
 */
package com.torderio.gmap.domain.interceptor;

import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.pub.Pub;

/**
 * session 拦截器
 * 检查session 是否有效, 无效时输出session错误并返回none.
 */
public class SessionInterceptor implements Interceptor {

	private static final long serialVersionUID = 3084450132784978961L;

	public void destroy() {

	}

	public void init() {

	}

	public String intercept(final ActionInvocation invocation) throws Exception {
		DomainService service = (DomainService) ApplusContext.getBean("domainService");
		Object sc = service.validateSession();
		if (sc == null) {
			Pub.printSessionError();
			// Returning without calling invoke skips the action and all later interceptors in the
			// stack.
			return "none";
		}
		return invocation.invoke();
	}

}
