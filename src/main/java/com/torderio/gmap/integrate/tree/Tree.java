/*
 * Serializable holder for a single DeptRoot at the top of a tree; the root stays null until
 * setRoot assigns it.
 */
package com.torderio.gmap.integrate.tree;

import com.torderio.gmap.integrate.DeptRoot;

import java.io.Serializable;

public class Tree implements Serializable {
    private static final long serialVersionUID = 1L;

    private DeptRoot root;

    public DeptRoot getRoot() {
        return root;
    }

    public void setRoot(DeptRoot root) {
        this.root = root;
    }
    
}
