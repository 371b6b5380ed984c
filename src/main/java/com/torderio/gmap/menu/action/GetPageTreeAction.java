/*
 * Builds a page tree for the session user from a desktop template number and an optional root
 * code, and stores it on the request under MenuKeys.REQUEST_KEY_TREE for an interceptor to render;
 * execute returns "none".
 */
package com.torderio.gmap.menu.action;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;
import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.tree.Tree;
import com.torderio.gmap.tree.TreeBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class GetPageTreeAction extends ActionSupport {

	private static final long serialVersionUID = -7728448213703877252L;

	// 树的根节点ID
	private String rootCode;

	// 个人桌面模板号
	private String groupId;

	/**
	 * Injected; getTree uses it without a null check.
	 */
	private TreeBuilder builder;

	public void setRootCode(String rootCode) {
		this.rootCode = rootCode;
	}

	/**
	 * 在以桌面模板方式查询时的模板号
	 * 
	 * @param groupId
	 *            个人桌面模板号
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setBuilder(TreeBuilder builder) {
		this.builder = builder;
	}

	public String execute() throws Exception {
		ServletActionContext.getRequest().setAttribute(
				MenuKeys.REQUEST_KEY_TREE, getTree());
		return "none";
	}

	private Tree getTree() {
		HttpSession session = ServletActionContext.getRequest().getSession();
		Map<String, Object> params = new HashMap<String, Object>();
		// groupId is always passed, even when rootCode overrides the root below.
		params.put("groupId", groupId);
		params.put("userId", session.getAttribute("svUserID"));
		params.put("coCode", session.getAttribute("svCoCode"));
		params.put("orgCode", session.getAttribute("svOrgCode"));
		params.put("posiCode", session.getAttribute("svPoCode"));
		params.put("nd", session.getAttribute("svNd"));
		// An empty or null rootCode falls back to the template number, e.g. rootCode null and
		// groupId "G7" give rootCode "G7".
		if(null != rootCode && rootCode.length() > 0){
			params.put("rootCode", rootCode);
		}else{
			params.put("rootCode", groupId);
		}
		return builder.generateTree(params);
	}
}
