/*
 * Component entry placed under a menu; it extends Folder with its owning menu code, a URL and
 * three flag strings. toJson gives the id, name and URL, while toXml writes every field as
 * attributes of a self-closing compo element that MenuTreeServiceImpl.wrapTreeFrom reads back.
 */
package com.torderio.gmap.menu.tree;

import com.torderio.gmap.tree.Folder;

import org.json.JSONObject;

/**
 * 菜单中的部件(叶子节点), menuId为所属菜单.
 */
public class MenuLeaf extends Folder {

    /**
     * saveTree sets this from the parent's code, and generateTree uses it to find the parent menu.
     */
    private String menuId;

    private String url;

    /**
     * generateTree compares this with Y when only in-menu components are wanted.
     */
    private String isInMenu;

    private String isGotoEdit;

    private String isAlwaysNew;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsInMenu() {
        return isInMenu;
    }

    public void setIsInMenu(String isInMenu) {
        this.isInMenu = isInMenu;
    }

    public String getIsGotoEdit() {
        return isGotoEdit;
    }

    public void setIsGotoEdit(String isGotoEdit) {
        this.isGotoEdit = isGotoEdit;
    }

    public String getIsAlwaysNew() {
        return isAlwaysNew;
    }

    public void setIsAlwaysNew(String isAlwaysNew) {
        this.isAlwaysNew = isAlwaysNew;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        json.put("compo_id", code);
        json.put("compo_name", name);
        // A null URL is sent as an empty string, so the url key is always present.
        json.put("url", url == null ? "" : url);
        return json.toString();
    }

    public String toXml() {
        return new StringBuffer("<compo").append(xmlAttr("code", code)).append(xmlAttr("name", name))
                .append(xmlAttr("index", index)).append(xmlAttr("url", url)).append(xmlAttr("isInMenu", isInMenu))
                .append(xmlAttr("isGotoEdit", isGotoEdit)).append(xmlAttr("isAlwaysNew", isAlwaysNew))
                .append("/>").toString();
    }
}
