/*
 * Builds a user's page menu in three steps that a caller runs in order. First it reads a group's
 * PageFolder rows through the DAO, then it links them into a Tree by parentId, and finally it
 * prunes that tree to what the user may reach. The reachable menu ids come from an SQL statement
 * chosen by user id or Sa role, narrowed by the licence manager's allowed products. Pruning calls
 * generateTree, inherited from MenuTreeServiceImpl. It writes flags into the params map it is
 * given, so the caller's map is changed.
 */
package com.torderio.gmap.menu.service.impl;

import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.license.LicenseManager;
import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.menu.service.IMenuPageService;
import com.torderio.gmap.menu.tree.PageFolder;
import com.torderio.gmap.tree.Node;
import com.torderio.gmap.tree.Tree;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuPageServiceImpl extends MenuTreeServiceImpl
    implements IMenuPageService
{

    public MenuPageServiceImpl()
    {
    }

    /**
     * Each returned element is cast to PageFolder in getMenuPageTree, so the statement must yield
     * PageFolder objects.
     */
    public List getMenuPageList(String groupId)
    {
        try
        {
            return dao.queryForList(MenuKeys.SQL_SELECT_USER_PAGE, groupId);
        }
        catch(SQLException e)
        {
            logger.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Links the pages in one pass, whatever their order. A page whose parent has not appeared yet
     * gets a placeholder PageFolder under the parent's code, and when the real page arrives it
     * takes over the placeholder's children. Example: rows C (parent B), then B (parent rootCode).
     * C creates placeholder B and becomes its child. The real B then replaces the placeholder, C's
     * parent becomes B, and B is added under the synthetic root.
     */
    public Tree getMenuPageTree(List menuPageList, String rootCode)
    {
        // A null or empty list gives null rather than an empty tree, and filterMenuPageTree then
        // returns null too.
        if(menuPageList == null || menuPageList.isEmpty())
            return null;
        Tree tree = new Tree();
        PageFolder root = new PageFolder();
        root.setCode(rootCode);
        tree.setRoot(root);
        Map folderMap = new HashMap();
        for(Iterator iterator = menuPageList.iterator(); iterator.hasNext();)
        {
            PageFolder page = (PageFolder)iterator.next();
            String pageId = page.getCode();
            Node earlier = (Node)folderMap.get(pageId);
            if(earlier == null)
            {
                folderMap.put(pageId, page);
            } else
            {
                // A placeholder was created earlier for this code; take over its links, and its children
                // now name this page as their parent
                if(earlier.getParent() != null)
                {
                    page.setParent(earlier.getParent());
                    earlier.setParent(null);
                }
                if(earlier.getChildren() != null)
                {
                    page.setChildren(earlier.getChildren());
                    for(Iterator children = earlier.getChildren().iterator(); children.hasNext();)
                        ((Node)children.next()).setParent(page);
                    earlier.setChildren(null);
                }
                folderMap.put(pageId, page);
            }
            String parentId = page.getParentId();
            Node parent = null;
            if(parentId != null && parentId.length() > 0)
            {
                // A parentId equal to rootCode attaches to the synthetic root, even when a row
                // with that code exists; the step after the loop handles that row.
                if(parentId.equals(rootCode))
                    parent = root;
                else
                    parent = (Node)folderMap.get(parentId);
                if(parent == null)
                {
                    // Parent not seen yet: register a placeholder to be replaced later
                    parent = new PageFolder();
                    parent.setCode(parentId);
                    folderMap.put(parentId, parent);
                }
                page.setParent(parent);
                parent.addChild(page);
            } else
            {
                page.setParent(root);
            }
            // The synthetic root takes the groupId of the first page that has one.
            if(root.getGroupId() == null && page.getGroupId() != null)
                root.setGroupId(page.getGroupId());
        }

        // If a row carried rootCode itself, it replaces the synthetic root: every child gathered
        // under the synthetic root is added to it, and that row becomes the tree's root.
        Node rootPage = (Node)folderMap.get(rootCode);
        if(rootPage != null)
        {
            for(Iterator iterator = root.getChildren().iterator(); iterator.hasNext();)
                rootPage.addChild((Node)iterator.next());
            tree.setRoot(rootPage);
        }
        return tree;
    }

    /**
     * Removes each top-level child that filterMenuPageNode reports removable and that has no
     * children left. The root itself is never removed, and the same tree object is returned,
     * changed in place.
     */
    public Tree filterMenuPageTree(Tree menuPageTree, Set userMenuNames, Map params)
    {
        if(menuPageTree == null || userMenuNames == null)
            return null;
        Node root = menuPageTree.getRoot();
        for(Iterator iterator = root.getChildren().iterator(); iterator.hasNext();)
        {
            Node node = (Node)iterator.next();
            boolean removable = filterMenuPageNode(node, userMenuNames, params);
            if(removable && node.getChildren().isEmpty())
                iterator.remove();
        }

        return menuPageTree;
    }

    /**
     * Returns true when the node and all its descendants hold nothing the user can open, deleting
     * removable childless descendants along the way. A leaf is kept if it has a page URL. It is
     * also kept if its menuOrient is set and not "0" and the menu tree generated from its code
     * contains a code in userMenuNames. Otherwise a leaf is removable unless it has portlets, and
     * a branch is removable only if every child is.
     */
    private boolean filterMenuPageNode(Node pageNode, Set userMenuNames, Map params)
    {
        Set children = pageNode.getChildren();
        if(children.isEmpty())
        {
            PageFolder page = (PageFolder)pageNode;
            String pageUrl = page.getPageUrl();
            if(pageUrl != null && pageUrl.length() > 0)
                return false;
            String menuOrient = page.getMenuOrient();
            if(menuOrient != null && menuOrient.length() > 0 && !"0".equals(menuOrient))
            {
                // These flags and rootCode stay in the caller's params map after this call, and
                // each later matching leaf overwrites rootCode.
                params.put("isOnlyInMenu", "true");
                params.put("isRemoveEmpty", "false");
                params.put("isOnlyMenu", "true");
                params.put("rootCode", pageNode.getCode());
                Tree tree = generateTree(params);
                List nodeList = tree.getAllNodes();
                Node node = null;
                for(Iterator iterator = nodeList.iterator(); iterator.hasNext();)
                {
                    node = (Node)iterator.next();
                    if(userMenuNames.contains(node.getCode()))
                        return false;
                }

            }
            return !page.isHasPortlets();
        }
        boolean result = true;
        for(Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Node node = (Node)iterator.next();
            boolean removable = filterMenuPageNode(node, userMenuNames, params);
            if(removable && node.getChildren().isEmpty())
                iterator.remove();
            // The recursive call runs before the && test, so every child is still visited and
            // pruned after one that must stay is found.
            result = result && removable;
        }

        return result;
    }

    public Set getUserMenuNames(Map params)
    {
        String sqlid = null;
        // User id "sa" and an Sa-role position code select the same statement; isInMenu=Y is then
        // written into the caller's params before the query.
        if("sa".equals((String)params.get("userId")))
            sqlid = "gmap-menu.selectMenuCompoBySa";
        else
        if(checkSaRoleByPosiCode((String)params.get("posiCode")))
            sqlid = "gmap-menu.selectMenuCompoBySa";
        else
            sqlid = "gmap-menu.selectUserMenu";
        params.put("isInMenu", "Y");
        List result = null;
        try
        {
            result = dao.queryForList(sqlid, params);
        }
        catch(SQLException e)
        {
            logger.error(e);
            throw new RuntimeException(e);
        }
        List allowedProducts = null;
        boolean checkProduct = false;
        // The licence manager is fetched from the application context on each call. When product
        // checking is on, a row's MENU_ID is kept only if its COMPO_ID passes checkAllowedProduct;
        // duplicate ids collapse in the set.
        LicenseManager licenseManger = (LicenseManager)ApplusContext.getBean("licenseManager");
        if(licenseManger.checkProduct())
        {
            checkProduct = true;
            allowedProducts = licenseManger.getAllowedProducts();
        }
        Set returnSet = new HashSet();
        Map map;
        for(int i = 0; i < result.size(); i++)
        {
            map = (Map)result.get(i);
            if(!checkProduct || checkProduct && licenseManger.checkAllowedProduct((String)map.get("COMPO_ID"), allowedProducts))
                returnSet.add((String)map.get("MENU_ID"));
        }

        return returnSet;
    }
}
