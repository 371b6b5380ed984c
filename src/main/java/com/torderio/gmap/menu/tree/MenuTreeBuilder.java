/*
 * Adapts an injected IMenuTreeService to TreeBuilder by forwarding generateTree and saveTree
 * unchanged; saveTree's operator string is passed on as the service's action. setService must be
 * called first, or both calls fail on a null service.
 */
package com.torderio.gmap.menu.tree;

import com.torderio.gmap.menu.service.IMenuTreeService;
import com.torderio.gmap.tree.Tree;
import com.torderio.gmap.tree.TreeBuilder;

public class MenuTreeBuilder
    implements TreeBuilder
{

    public MenuTreeBuilder()
    {
    }

    public IMenuTreeService getService()
    {
        return service;
    }

    public void setService(IMenuTreeService service)
    {
        this.service = service;
    }

    public Tree generateTree(Object params)
    {
        return service.generateTree(params);
    }

    public void saveTree(Tree tree, String operator)
    {
        service.saveTree(tree, operator);
    }

    private IMenuTreeService service;
}
