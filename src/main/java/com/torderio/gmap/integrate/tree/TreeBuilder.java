/*
 * Contract for building a Tree from an arbitrary, untyped input object.
 */
package com.torderio.gmap.integrate.tree;

public interface TreeBuilder {
	public Tree generateTree(Object data);
}
