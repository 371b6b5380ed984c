/*
 * Adds to the Sa-role check: building a tree from parameters, saving a tree with an action string,
 * and wrapping a tree from a string.
 */
package com.torderio.gmap.menu.service;

import com.torderio.gmap.tree.Tree;

public interface IMenuTreeService extends IMenuService
{

    public abstract Tree generateTree(Object params);

    public abstract void saveTree(Tree tree, String action);

    public abstract Tree wrapTreeFrom(String source);
}
