/*
 * Fixed root of the organisation tree. It holds three separate child sets (corporations,
 * positions, employees), each filled through its add method, and reports the same constant for
 * both code and name.
 */
package com.torderio.gmap.integrate;

import com.torderio.gmap.integrate.tree.Node;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DeptRoot implements Node, Serializable {

    private static final long serialVersionUID = -7837848565739469903L;
    /**
     * Shared by getCode and getName, so every DeptRoot reports the same identity.
     */
    private static String DEFAULT_ROOT = "";
    /**
     * Raw HashSets, so a node added twice is kept once only when its own equals and hashCode say
     * the two are the same.
     */
    protected Set corpList = new HashSet();
    protected Set posiList = new HashSet();
    protected Set empList = new HashSet();
    
    
    public DeptRoot() {
        super();
    }
    
    public Set getCorpList() {
        return corpList;
    }

    /**
     * Replaces the set reference rather than copying, so later addCorpInfo calls write into the
     * caller's set.
     */
    public void setCorpList(Set corpList) {
        this.corpList = corpList;
    }

    public void addCorpInfo(Node node) {
        this.corpList.add(node);
    }

    public Set getPosiList() {
        return posiList;
    }

    public void setPosiList(Set posiList) {
        this.posiList = posiList;
    }

    public void addPosiInfo(Node node) {
        this.posiList.add(node);
    }

    public Set getEmpList() {
        return empList;
    }

    public void setEmpList(Set empList) {
        this.empList = empList;
    }

    public void addEmpInfo(Node node) {
        this.empList.add(node);
    }

    public String getCode() {
        return DEFAULT_ROOT;
    }

    public String getName() {
        return DEFAULT_ROOT;
    }

    /**
     * No-ops, so the root's code and name cannot be changed through the Node interface.
     */
    public void setCode(String code){}

    public void setName(String name){}

}
