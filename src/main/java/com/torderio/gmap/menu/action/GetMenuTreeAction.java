/*
 * Builds a menu tree for the logged-in user and leaves it on the request for later rendering.
 * WebWork fills the page, menu, format and flag fields through the setters, and the builder is
 * injected. execute then gathers those fields with the session attributes svUserID, svCoCode,
 * svOrgCode, svPoCode and svNd into a map. It asks the builder for the tree and stores it under
 * MenuKeys.REQUEST_KEY_TREE beside a "type" attribute, returning "none".
 */
package com.torderio.gmap.menu.action;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;
import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.tree.Tree;
import com.torderio.gmap.tree.TreeBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 用于查询树结构数据的总入口，其中的数据结构通过TreeBuilder父类的子类进行构造
 * 
 * 
 */
public class GetMenuTreeAction extends ActionSupport {

	private static final long serialVersionUID = 7042018525722907290L;

	private String pageId;

	private String menuId;

	// 树作为数据输出的格式
	private String type;

	// 是否移除空节点
	private boolean isRemoveEmpty;

	// 是否仅在菜单的节点
	private boolean isOnlyInMenu;

	/**
	 * Must be set before execute, since getTree calls it without a null check.
	 */
	private TreeBuilder builder;

	public void setType(String type) {
		this.type = type;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public void setBuilder(TreeBuilder builder) {
		this.builder = builder;
	}

	public void setIsOnlyInMenu(boolean isOnlyInMenu) {
		this.isOnlyInMenu = isOnlyInMenu;
	}

	public void setIsRemoveEmpty(boolean isRemoveEmpty) {
		this.isRemoveEmpty = isRemoveEmpty;
	}

	public String execute() throws Exception {
		ServletActionContext.getRequest().setAttribute("type", type);
		ServletActionContext.getRequest().setAttribute(
		    MenuKeys.REQUEST_KEY_TREE, getTree());
		return "none";
	}

	private Tree getTree() {
		HttpSession session = ServletActionContext.getRequest().getSession();
		HttpServletRequest request = ServletActionContext.getRequest();
		Map<String, Object> params = new HashMap<String, Object>();
		// menuId wins when non-empty; otherwise pageId becomes the root, e.g. pageId "P1" with
		// menuId "" gives rootCode "P1".
		if (null == menuId || menuId.length() == 0) {
			params.put("rootCode", pageId);
		}
		else {
			params.put("rootCode", menuId);
		}
		params.put("userId", session.getAttribute("svUserID"));
		// Both flags go into the map as the strings "true" or "false", not as Boolean values.
		params.put("isOnlyInMenu", isOnlyInMenu + "");
		params.put("coCode", session.getAttribute("svCoCode"));
		params.put("orgCode", session.getAttribute("svOrgCode"));
		params.put("isRemoveEmpty", isRemoveEmpty + "");
		params.put("posiCode", session.getAttribute("svPoCode"));
		params.put("nd", session.getAttribute("svNd"));
		params.put("request", request);
		return builder.generateTree(params);
	}
}
