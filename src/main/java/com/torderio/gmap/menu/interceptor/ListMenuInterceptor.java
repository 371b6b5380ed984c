/*
 * After the action has run, turns the tree left under MenuKeys.REQUEST_KEY_TREE into a flat JSON
 * array with one object per node, and writes it uncached to the response. With onlyShowRoot true,
 * only the root's direct children are listed; otherwise the whole tree is walked depth-first,
 * parent before children. processNode picks field names by node type: component fields for
 * MenuLeaf, menu fields for MenuFolder and page fields for PageFolder. Any other node type adds
 * nothing.
 */
package com.torderio.gmap.menu.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.AroundInterceptor;
import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.menu.tree.MenuFolder;
import com.torderio.gmap.menu.tree.MenuLeaf;
import com.torderio.gmap.menu.tree.PageFolder;
import com.torderio.gmap.pub.Pub;
import com.torderio.gmap.tree.Node;
import com.torderio.gmap.tree.Tree;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMenuInterceptor extends AroundInterceptor {

	private static final long serialVersionUID = -8679693489462013959L;

	protected void after(ActionInvocation invocation, String result) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// read per request: the interceptor instance is shared by concurrent requests
		boolean onlyShowRoot = Pub.parseBool(request.getParameter("onlyShowRoot"));
		Tree tree = (Tree) request.getAttribute(MenuKeys.REQUEST_KEY_TREE);

		// A missing attribute is replaced by a new Tree so that output is still written.
		if (tree == null) {
			tree = new Tree();
		}

		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml; charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		PrintWriter out = response.getWriter();
		out.println(toJSONArray(tree, onlyShowRoot));
		out.flush();
	}

	protected void before(ActionInvocation invocation) throws Exception {
	}

	private JSONArray toJSONArray(Tree tree, boolean onlyShowRoot)
	    throws JSONException {
		JSONArray json = new JSONArray();
		// Children are passed to processNode, not recursed into, so the root and the grandchildren
		// are left out; root R with child A holding B yields only A.
		if (onlyShowRoot) {// 仅显示根节点的子级
			Node root = tree.getRoot();
			if (root != null) {
				Set<Node> children = root.getChildren();
				if (children != null) {
					for (Iterator<Node> iterator = children.iterator(); iterator
					    .hasNext();) {
						processNode(iterator.next(), json);
					}
				}
			}
		}
		else {// 全部显示
			// Full mode includes the root: the same tree yields R, A, B in that order.
			toJSONArray(tree.getRoot(), json);
		}// end if
		return json;
	}

	private void toJSONArray(Node node, JSONArray json) throws JSONException {
		// This also covers a tree whose root is null.
		if (node == null) {// end of recursion;
			return;
		}

		processNode(node, json);

		Set<Node> children = node.getChildren();
		if (children != null) {
			for (Iterator<Node> iterator = children.iterator(); iterator
			    .hasNext();) {
				toJSONArray(iterator.next(), json);
			}
		}
	}

	private void processNode(Node node, JSONArray json) throws JSONException {

		if (node instanceof MenuLeaf) {// 菜单叶子节点
			MenuLeaf leaf = (MenuLeaf) node;
			String url = leaf.getUrl();
			// org.json drops a key put with a null value, so a missing url is written as "" to
			// keep the key present.
			if (url == null || url.length() == 0) {
				url = "";
			}

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("compo_id", leaf.getCode());
			jsonObj.put("compo_name", leaf.getName());
			// Assumes every leaf has a parent; a parentless leaf would throw NullPointerException
			// here.
			jsonObj.put("menu_id", leaf.getParent().getCode());
			jsonObj.put("ord_index", leaf.getIndex());
			jsonObj.put("url", url);
			jsonObj.put("is_in_menu", leaf.getIsInMenu());
			jsonObj.put("is_goto_edit", leaf.getIsGotoEdit());
			// 是否每次都要重画
			jsonObj.put("is_always_new", leaf.getIsAlwaysNew());
			json.put(jsonObj);
		} // endif
		else if (node instanceof MenuFolder) {
			MenuFolder folder = (MenuFolder) node;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("menu_id", folder.getCode());
			jsonObj.put("menu_name", folder.getName());
			// A top-level folder gets an empty parent_id instead of losing the key.
			jsonObj.put("parent_id", folder.getParent() == null ? ""
			    : folder.getParent().getCode());
			jsonObj.put("ord_index", folder.getIndex());
			// dummy field
			jsonObj.put("icon_name", "");
			json.put(jsonObj);
		} // endif
		else if (node instanceof PageFolder) {
			PageFolder folder = (PageFolder) node;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("page_id", folder.getCode());
			jsonObj.put("page_title", folder.getName());
			jsonObj.put("page_desc", folder.getPageDesc());
			jsonObj.put("page_order", folder.getIndex());
			jsonObj.put("page_url", folder.getPageUrl());
			// Unlike the folder branch, parent_id comes from the page's own field, not from its
			// tree parent.
			jsonObj.put("parent_id", folder.getParentId());
			jsonObj.put("column_ratio", folder.getColumnRatio());
			jsonObj.put("column_count", folder.getColumnCount());
			jsonObj.put("menu_orient", folder.getMenuOrient());
			jsonObj.put("page_title_img", folder.getTitleImg());
			jsonObj.put("is_always_new", folder.getIsAlwaysNew());
			jsonObj.put("group_id", folder.getGroupId());
			// Unlike the walk methods, this assumes getChildren is never null for a page.
			jsonObj.put("has_children", !folder.getChildren().isEmpty());
			jsonObj.put("is_display", folder.getIsDisplay());
			json.put(jsonObj);
		}
	}
	
}
// END class ListMenuInterceptor
