/*
 * Replaces the menu subtree under a page or menu with one read from an upload, and answers with a
 * JSON status. The content comes from the uploaded file, which overrides any menuInfo parameter,
 * or else from menuInfo alone. It is parsed first; then the existing subtree is loaded and
 * deleted. The imported tree takes the old root's code and name and is hung back under the old
 * root's parent before being saved. Any exception becomes a reply with success false.
 */
package com.torderio.gmap.menu.action;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;
import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.menu.service.IMenuTreeService;
import com.torderio.gmap.tree.Node;
import com.torderio.gmap.tree.Tree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class ImportMenuTreeAction extends ActionSupport {

	private static final Logger log = Logger
	    .getLogger(ImportMenuTreeAction.class);

	private static final long serialVersionUID = 5194081934599396943L;

	private String pageId;

	private String menuId;

	private File file;

	private String menuInfo;

	/**
	 * Set at the start of execute to menuId, or to pageId when menuId is empty; getOriginalTree
	 * reads it, so it must be set first.
	 */
	private String root;

	private IMenuTreeService service;

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setMenuInfo(String menuInfo) {
		this.menuInfo = menuInfo;
	}

	public void setService(IMenuTreeService service) {
		this.service = service;
	}

	public String execute() throws Exception {

		if (null == menuId || menuId.length() == 0) {
			root = pageId;
		}
		else {
			root = menuId;
		}

		JSONObject result = new JSONObject();
		try {
			if (file != null) {
				// 有文件上传的
				processFileContent();
			}
			if (menuInfo != null) {
				// 导入时保留原根节点，处理方式如下：
				// 1.先解析导入的信息, 解析失败时原有树不动
				// 2.从第一个节点获取到父结构，
				// 3.删除原有树结构
				// 4.再把父结构挂回来
				Tree imported = service.wrapTreeFrom(menuInfo);
				Tree tree = getOriginalTree();
				// 对树进行删除操作
				service.saveTree(tree, MenuKeys.ACTION_DELETE);
				// The parent and the name are captured before tree is reassigned to the imported
				// one.
				Node parent = tree.getRoot().getParent();
				String rootName = tree.getRoot().getName();
				tree = imported;
				// The imported root keeps the replaced root's identity, e.g. old root "M01" named
				// "Finance" makes the imported root "M01"/"Finance" whatever the file held.
				tree.getRoot().setCode(root);
				tree.getRoot().setName(rootName);
				// 获取到父节点，增加上刚刚导入的信息
				if (parent != null) {
					// The parent gets a fresh child set holding only the imported root and loses
					// its own parent, so the tree saved holds just the parent and the imported
					// subtree.
					parent.setChildren(new TreeSet<Node>());
					parent.addChild(tree.getRoot());
					parent.setParent(null);
					tree.getRoot().setParent(parent);
					tree.setRoot(parent);
				}

				service.saveTree(tree, MenuKeys.ACTION_SAVE);
			}
			result.put("success", true);
			result.put("sign", "导入成功");
		}
		catch (Exception e) {
			result.put("success", false);
			result.put("sign", "导入失败，原因可能为：" + e.toString());
		}
		ServletActionContext.getResponse().setContentType("text/html; charset=UTF-8");
		ServletActionContext.getResponse().getWriter().print(result.toString());
		return "none";
	}

	/**
	 * 取文件内容为字符串
	 */
	private void processFileContent() {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			int len = (int) file.length();
			byte[] filedata = new byte[len];
			is.read(filedata);
			menuInfo = new String(filedata, "UTF-8");
		}
		catch (IOException ex) {
			log.error(ex);
			// Wrapped so that the catch in execute reports it as a failed import.
			throw new IllegalStateException(ex);
		}
		finally {
			try {
				if (is != null) {
					is.close();
				}
			}
			catch (IOException e) {
				log.error(e);
			}
		}

	}

	/**
	 * 获取到原始树信息
	 * 
	 * @return
	 */
	private Tree getOriginalTree() {
		HttpSession session = ServletActionContext.getRequest().getSession();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rootCode", root);
		// Unlike the other tree actions, the user is fixed to MenuKeys.CODE_SA and both filters
		// are "false" rather than taken from the request.
		params.put("userId", MenuKeys.CODE_SA);
		params.put("isOnlyInMenu", "false");
		params.put("coCode", session.getAttribute("svCoCode"));
		params.put("orgCode", session.getAttribute("svOrgCode"));
		params.put("isRemoveEmpty", "false");
		params.put("posiCode", session.getAttribute("svPoCode"));
		params.put("nd", session.getAttribute("svNd"));

		return service.generateTree(params);
	}
}
