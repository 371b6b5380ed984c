/*
 * After the action has run, sends the tree it left under MenuKeys.REQUEST_KEY_TREE to the client
 * as a downloadable attachment holding the tree's XML in UTF-8; before does nothing.
 */
package com.torderio.gmap.menu.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.AroundInterceptor;
import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.tree.Tree;

import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportMenuInterceptor extends AroundInterceptor {

	private static final long serialVersionUID = -1858090345151808696L;

	private String pageId;

	@Override
	protected void after(ActionInvocation invocation, String result) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		Tree tree = (Tree) request.getAttribute(MenuKeys.REQUEST_KEY_TREE);

		if (tree == null) {
			// With no tree on the request, a new Tree is written instead of failing on null.
			tree = new Tree();
		}

		HttpServletResponse response = ServletActionContext.getResponse();

		response.setContentType("application/download");

		String fileName = "expMenuInfo.xml";
		// A configured pageId replaces the whole default name with no extension added, e.g. "P1"
		// downloads as "P1".
		if (null != pageId && pageId.length() != 0) {
			fileName = pageId;
		}

		response.setHeader("Content-Disposition",
		    "attachment; filename=\"" + URLEncoder.encode(fileName, "UTF-8")
		        + "\"");

		OutputStream os = response.getOutputStream();
		os.write(tree.toXml().getBytes("UTF-8"));
		os.flush();
		// The stream is closed here, so nothing later can add to the body.
		os.close();
	}

	

	@Override
	protected void before(ActionInvocation invocation) throws Exception {
		// do nothing
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

}
