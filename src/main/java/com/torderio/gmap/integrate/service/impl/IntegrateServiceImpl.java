/*
 * Exposes DeptTreeBuilder's lists and tree through IntegrateService, and finds session contexts
 * stored as ServletContext attributes. The current context is read under the request's token,
 * while a context for another user is found by scanning every attribute. Both lookups depend on
 * AbstractContext.getRequest returning a request.
 */
package com.torderio.gmap.integrate.service.impl;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;
import com.torderio.gmap.context.AbstractContext;
import com.torderio.gmap.domain.SessionUtils;
import com.torderio.gmap.integrate.service.IntegrateService;
import com.torderio.gmap.integrate.tree.Tree;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class IntegrateServiceImpl extends DeptTreeBuilder implements
		IntegrateService {

	public SessionContext getSessionContext() {
		// A missing request is an error here, whereas getSessionContextByUserCode treats it as no
		// match and returns null.
		HttpServletRequest request = AbstractContext.getRequest();
		if (request == null) {

			throw new RuntimeException("请求对象为空，请检查服务请求的配置是否正确！");
		}

		String token = SessionUtils.getToken(request);
		if (token != null) {

			// The token is the attribute name under which the SessionContext is stored in the
			// application-wide ServletContext; getSession() creates a session if none exists yet.
			return (SessionContext) request.getSession().getServletContext()
					.getAttribute(token);
		} else {

			return null;
		}
	}

	public SessionContext getSessionContextByUserCode(String userCode) {

		if (userCode == null || userCode.length() == 0) {

			return null;
		}
		HttpServletRequest request = AbstractContext.getRequest();
		if (request != null) {
			//取出所有的servletContext变量
			ServletContext sc = request.getSession().getServletContext();
			// Attributes are scanned in whatever order the container enumerates them, and the
			// first SessionContext whose current user has this user code is returned; attributes
			// of other types are skipped.
			Enumeration  names = sc.getAttributeNames();
			while(names.hasMoreElements())
			{
				Object key = names.nextElement();
				Object object = sc.getAttribute((String)key);
				if(object instanceof SessionContext)
				{
					User user = ((SessionContext) object).getCurrentUser();
					if (user != null && userCode.equals(user.getUserCode())) {
						return (SessionContext) object;
					}
				}
			}
		}
		return null;
	}

	public Tree getDeptTree(String nd, boolean includingOuterDeptInfo) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nd", nd);
		// Boxed into a Boolean here, which generateTree unboxes again.
		params.put("includingOuterDeptInfo", includingOuterDeptInfo);

		return super.generateTree(params);
	}

	public User getCurrentUser() {

		SessionContext sc = getSessionContext();
		if (sc != null) {

			return sc.getCurrentUser();
		} else {

			return null;
		}
	}

	public User getCurrentUserByUserCode(String userCode) {

		SessionContext sc = getSessionContextByUserCode(userCode);
		if (sc != null) {

			return sc.getCurrentUser();
		} else {

			return null;
		}
	}

	/**
	 * These public overrides widen the inherited protected loaders to meet the interface; because
	 * DeptTreeBuilder calls the loaders through this, tree building also goes through them.
	 */
	public List getCorpInfoList(String nd) {
		return super.getCorpInfoList(nd);
	}

	public List getDeptInfoList(String nd) {
		return super.getDeptInfoList(nd);
	}

	public List getEmpInfoList(String nd) {
		return super.getEmpInfoList(nd);
	}

	public List getPositionList(String nd) {
		return super.getPositionList(nd);
	}

}
