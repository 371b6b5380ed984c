/*
 * Contract for objects whose code and name can be read and replaced.
 */
package com.torderio.gmap.integrate.tree;

public interface  Node {
	String getCode();
	void setCode(String code);
	String getName();
	void setName(String name);
    
    
}
