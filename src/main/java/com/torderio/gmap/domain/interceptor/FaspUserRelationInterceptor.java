/*
 * After the action has run, builds a one-entry user list and stores it in the session under
 * "fasp_ums_userList". The entry's "usercode" is the session's "svUserID" value and its "sid" is
 * the current HTTP session id. Nothing is done before the action.
 */
package com.torderio.gmap.domain.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.AroundInterceptor;
import com.torderio.gmap.domain.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaspUserRelationInterceptor extends AroundInterceptor {
	
	private static final long serialVersionUID = -5595278148220783642L;

	private void getUserRelation(ActionInvocation invocation) throws Exception {
		// The list always holds exactly one map, so setSid stamps that one entry.
		List userList = getUserSysList();
		setSid(userList);
		//将该用户系统关系关联关系放入Session
		ServletActionContext.getRequest().getSession().setAttribute("fasp_ums_userList", userList);
	}
	
	protected void after(ActionInvocation invocation, String result)	throws Exception {
		getUserRelation(invocation);
	}

	protected void before(ActionInvocation invocation) throws Exception {}
	
	private List getUserSysList(){
		String userId = (String) SessionUtils.getAttribute(ServletActionContext.getRequest(),"svUserID");
		List userList = new ArrayList();
		Map userMap = new HashMap();
		userMap.put("usercode",userId);
		userList.add(userMap);
		return userList;
	}
	
	private void setSid(List userList){
		for (int i = 0; i < userList.size(); i++) {
			Map userMap = (Map)userList.get(i);
			// Every entry gets the same id, because all of them are stamped from the one current
			// request.
			userMap.put("sid", ServletActionContext.getRequest().getSession().getId());
		}
	}
}
