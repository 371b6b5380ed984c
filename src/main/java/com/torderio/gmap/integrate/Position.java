/*
 * Position node that extends PositionKey for its identifying fields and collects its assigned
 * employees through addEmpChild.
 */
package com.torderio.gmap.integrate;

import com.torderio.gmap.integrate.tree.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 岗位: 所属人员.
 */
public class Position extends PositionKey implements Node, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * Starts empty; getEmpChildren returns the live list.
     */
    private List empChildren = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getEmpChildren() {
        return empChildren;
    }

    public void addEmpChild(EmpInfo emp) {
        empChildren.add(emp);
    }
}
