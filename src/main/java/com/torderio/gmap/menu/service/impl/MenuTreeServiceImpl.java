/*
 * Builds, stores and parses menu trees. generateTree loads all menus, indexes them by code, links
 * each to its parent, optionally hangs permitted components under their menus and prunes empty
 * menus. saveTree deletes or rewrites every node of a tree, and wrapTreeFrom turns menu and compo
 * XML back into MenuFolder and MenuLeaf nodes. link sets both the parent reference and the child
 * entry.
 */
package com.torderio.gmap.menu.service.impl;

import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.menu.service.IMenuTreeService;
import com.torderio.gmap.menu.tree.MenuFolder;
import com.torderio.gmap.menu.tree.MenuLeaf;
import com.torderio.gmap.pub.Pub;
import com.torderio.gmap.tree.Folder;
import com.torderio.gmap.tree.Node;
import com.torderio.gmap.tree.Tree;
import com.torderio.gmap.util.XMLTools;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MenuTreeServiceImpl extends BaseMenuServiceImpl implements IMenuTreeService {

    /**
     * 以rootCode的菜单为根的菜单树(根保留其父节点). 非sa用户只含其角色所授部件;
     * isOnlyInMenu只含在菜单中的部件, isOnlyMenu只含菜单, isRemoveEmpty去掉没有部件的菜单.
     */
    public Tree generateTree(Object params) {
        Map map = (Map) params;
        Map<String, MenuFolder> folders = new HashMap<String, MenuFolder>();
        try {
            List menus = dao.queryForList(MenuKeys.SQL_SELECT_MENU, map);
            // Two passes are needed: every menu must be in the map before parents are looked up,
            // because a child can come before its parent in the result.
            for (Object menu : menus) {
                folders.put(((MenuFolder) menu).getCode(), (MenuFolder) menu);
            }
            for (Object menu : menus) {
                // A menu whose parentId is not among the loaded codes stays unlinked.
                link((MenuFolder) menu, folders.get(((MenuFolder) menu).getParentId()));
            }
            if (!Pub.parseBool((String) map.get("isOnlyMenu"))) {
                Set<Object> userCompos = null;
                // userCompos stays null for the sa user or for a position with the sa role, and a
                // null set lets every component pass the filter below.
                if (!MenuKeys.CODE_SA.equals(map.get("userId")) && !checkSaRoleByPosiCode((String) map.get("posiCode"))) {
                    userCompos = new HashSet<Object>();
                    for (Object row : dao.queryForList(MenuKeys.SQL_SELECT_USER_MENU, map)) {
                        // Collected into a set of COMPO_ID values so the filter below can check
                        // membership quickly.
                        userCompos.add(((Map) row).get("COMPO_ID"));
                    }
                }
                boolean isOnlyInMenu = Pub.parseBool((String) map.get("isOnlyInMenu"));
                for (Object compo : dao.queryForList(MenuKeys.SQL_SELECT_MENU_COMPO, map)) {
                    MenuLeaf leaf = (MenuLeaf) compo;
                    if ((userCompos == null || userCompos.contains(leaf.getCode()))
                            && (!isOnlyInMenu || "Y".equals(leaf.getIsInMenu()))) {
                        link(leaf, folders.get(leaf.getMenuId()));
                    }
                }
            }
        } catch (SQLException e) {
            logger.error(e);
            throw new RuntimeException(e);
        }
        // A rootCode that matches no menu gives a tree with a null root.
        Node root = folders.get(map.get("rootCode"));
        if (root != null && Pub.parseBool((String) map.get("isRemoveEmpty"))) {
            removeEmpty(root);
        }
        Tree tree = new Tree();
        tree.setRoot(root);
        return tree;
    }

    private void link(Node node, Node parent) {
        if (parent != null) {
            node.setParent(parent);
            parent.addChild(node);
        }
    }

    /**
     * 去掉其下没有部件的菜单, 返回node本身是否为空.
     */
    private boolean removeEmpty(Node node) {
        for (Iterator<Node> it = node.getChildren().iterator(); it.hasNext();) {
            Node child = it.next();
            // Only MenuFolder children are pruned, each after its own subtree, and leaves always
            // stay. For example, if menu A holds only an empty menu B, B is removed, A becomes
            // empty, and A's parent then removes A.
            if (child instanceof MenuFolder && removeEmpty(child)) {
                it.remove();
            }
        }
        // The root itself is never removed, even when it is empty.
        return node.getChildren().isEmpty();
    }

    /**
     * delete: 删除树中的菜单与部件; save: 按树写入(先删后插).
     */
    public void saveTree(Tree tree, String action) {
        try {
            for (Node node : tree.getAllNodes()) {
                if (node instanceof MenuLeaf) {
                    MenuLeaf leaf = (MenuLeaf) node;
                    if (leaf.getParent() != null) {
                        // Parent codes are copied from the tree links before writing, so a moved
                        // node is saved under its new menu.
                        leaf.setMenuId(leaf.getParent().getCode());
                    }
                    // Each node is deleted before the optional insert: save overwrites existing
                    // rows, and any other action value only deletes.
                    dao.delete(MenuKeys.SQL_DELETE_MENU_COMPO, leaf);
                    if (MenuKeys.ACTION_SAVE.equals(action)) {
                        dao.insert(MenuKeys.SQL_INSERT_MENU_COMPO, leaf);
                    }
                } else if (node instanceof MenuFolder) {
                    MenuFolder folder = (MenuFolder) node;
                    if (folder.getParent() != null) {
                        folder.setParentId(folder.getParent().getCode());
                    }
                    dao.delete(MenuKeys.SQL_DELETE_MENU, folder);
                    if (MenuKeys.ACTION_SAVE.equals(action)) {
                        dao.insert(MenuKeys.SQL_INSERT_MENU, folder);
                    }
                }
            }
        } catch (SQLException e) {
            logger.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 读入Tree.toXml()输出的菜单树.
     */
    public Tree wrapTreeFrom(String source) {
        Element treeElement = XMLTools.stringToDocument(source).getDocumentElement();
        Tree tree = new Tree();
        NodeList nodes = treeElement.getChildNodes();
        // Only the first element child becomes the root; later ones are ignored.
        for (int i = 0; i < nodes.getLength() && tree.getRoot() == null; i++) {
            if (nodes.item(i) instanceof Element) {
                tree.setRoot(wrapNode((Element) nodes.item(i)));
            }
        }
        return tree;
    }

    private Node wrapNode(Element element) {
        Folder node;
        // Any tag other than compo, such as menu, becomes a MenuFolder.
        if ("compo".equals(element.getTagName())) {
            MenuLeaf leaf = new MenuLeaf();
            leaf.setUrl(attr(element, "url"));
            leaf.setIsInMenu(attr(element, "isInMenu"));
            leaf.setIsGotoEdit(attr(element, "isGotoEdit"));
            leaf.setIsAlwaysNew(attr(element, "isAlwaysNew"));
            node = leaf;
        } else {
            node = new MenuFolder();
        }
        node.setCode(attr(element, "code"));
        node.setName(attr(element, "name"));
        node.setIndex(Pub.parseInt(attr(element, "index")));
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                link(wrapNode((Element) nodes.item(i)), node);
            }
        }
        return node;
    }

    private String attr(Element element, String name) {
        // Absent attributes become null, so a missing attribute stays distinct from an empty one.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
