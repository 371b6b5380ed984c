/*
 * Declares the page-menu steps: load a group's pages, link them into a tree under a root code,
 * collect the user's menu ids, and prune the tree.
 */
package com.torderio.gmap.menu.service;

import com.torderio.gmap.tree.Tree;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IMenuPageService extends IMenuService
{

    public abstract List getMenuPageList(String groupId);

    public abstract Tree getMenuPageTree(List menuPageList, String rootCode);

    public abstract Tree filterMenuPageTree(Tree menuPageTree, Set userMenuNames, Map params);

    public abstract Set getUserMenuNames(Map params);
}
