/*
 * Menu node of the generic tree. parentId holds the parent menu code used when loading and saving,
 * and toJson and toXml render the menu, the XML recursively including its children.
 */
package com.torderio.gmap.menu.tree;

import com.torderio.gmap.tree.Folder;
import com.torderio.gmap.tree.Node;

import org.json.JSONObject;

/**
 * 菜单目录节点.
 */
public class MenuFolder extends Folder {

    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        json.put("menu_id", code);
        json.put("menu_name", name);
        json.put("ord_index", index);
        return json.toString();
    }

    public String toXml() {
        StringBuffer sb = new StringBuffer("<menu");
        // Each child writes its own markup, so compo leaves appear as nested self-closing
        // elements.
        sb.append(xmlAttr("code", code)).append(xmlAttr("name", name)).append(xmlAttr("index", index)).append(">");
        for (Node child : children) {
            sb.append(child.toXml());
        }
        return sb.append("</menu>").toString();
    }
}
