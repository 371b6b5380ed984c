/*
 * Builds a Tree from caller-defined parameters and saves one for a named operator.
 */
package com.torderio.gmap.tree;

public interface TreeBuilder {

    public Tree generateTree(Object params);

    public void saveTree(Tree tree, String operator);
}
