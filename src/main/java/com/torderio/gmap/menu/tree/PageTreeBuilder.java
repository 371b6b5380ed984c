/*
 * Implements TreeBuilder for page menus by chaining the injected IMenuPageService. It loads the
 * group's pages, links them under rootCode, gathers the user's allowed menu ids, and prunes the
 * tree. saveTree does nothing.
 */
package com.torderio.gmap.menu.tree;

import com.torderio.gmap.menu.service.IMenuPageService;
import com.torderio.gmap.tree.Tree;
import com.torderio.gmap.tree.TreeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PageTreeBuilder
    implements TreeBuilder
{

    public PageTreeBuilder()
    {
    }

    public IMenuPageService getService()
    {
        return service;
    }

    public void setService(IMenuPageService service)
    {
        this.service = service;
    }

    public Tree generateTree(Object params)
    {
        // params must be a HashMap holding groupId and rootCode plus the keys getUserMenuNames
        // reads, such as userId and posiCode; the service writes more keys into this same map.
        Map map = (HashMap)params;
        String groupId = (String)map.get("groupId");
        List pageList = service.getMenuPageList(groupId);
        Tree tree = service.getMenuPageTree(pageList, (String)map.get("rootCode"));
        Set userMenuNames = service.getUserMenuNames(map);
        return service.filterMenuPageTree(tree, userMenuNames, map);
    }

    public void saveTree(Tree tree, String operator)
    {
    }

    private IMenuPageService service;
}
