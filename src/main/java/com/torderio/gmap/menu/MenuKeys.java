/*
 * Constants shared by the menu actions, interceptors and service: mapped SQL statement names in
 * the "gmap-menu" namespace, output format names, the request attribute that carries a built tree,
 * page layout type codes and the action names given to tree saving.
 */
package com.torderio.gmap.menu;

public interface MenuKeys {

	public static final String SQL_SELECT_USER_PAGE = "gmap-menu.selectGroupPage";

	public static final String SQL_SELECT_USER_PAGE_SA = "gmap-menu.selectGroupPageBySa";

	public static final String SQL_SELECT_MENU = "gmap-menu.selectMenu";

	public static final String SQL_CHECK_SA_ROLE = "gmap-menu.checkSaRoleByPosi";

	public static final String SQL_SELECT_MENU_COMPO = "gmap-menu.selectMenuCompo";

	public static final String SQL_SELECT_MENU_COMPO_SA = "gmap-menu.selectMenuCompoBySa";

	public static final String SQL_SELECT_USER_MENU = "gmap-menu.selectUserMenu";

	public static final String SQL_DELETE_MENU_COMPO = "gmap-menu.deleteMenuCompo";

	public static final String SQL_INSERT_MENU_COMPO = "gmap-menu.insertMenuCompo";

	public static final String SQL_INSERT_MENU = "gmap-menu.insertMenu";

	public static final String SQL_DELETE_MENU = "gmap-menu.deleteMenu";

	/**
	 * ImportMenuTreeAction passes this as the userId when it loads the existing tree it is about
	 * to replace.
	 */
	public static final String CODE_SA = "sa";
	
	public static final String TYPE_HTML = "html";
	public static final String TYPE_XML = "xml";
	public static final String TYPE_JSON = "json";
	
	/**
	 * Actions store their built Tree under this key and the interceptors read it back after the
	 * action returns, so both sides must use this constant.
	 */
	public static final String REQUEST_KEY_TREE = "request.tree";
	
	public static final String TYPE_PAGE_MENU_NO = "0";
	public static final String TYPE_PAGE_MENU_CELL = "2";
	public static final String TYPE_PAGE_MENU_ROW = "1";
	
	public static final String ACTION_DELETE = "delete";
	public static final String ACTION_INSERT = "insert";
	public static final String ACTION_UPDATE = "update";
	
	public static final String ACTION_SAVE = "save";
	
	public static final String ACTION_SAVE_WITH_DEL = "saveWithDelete";
	
	
}
