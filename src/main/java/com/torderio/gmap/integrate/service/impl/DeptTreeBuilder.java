/*
 * Builds an organisation tree for one nd value from four DAO queries. generateTree runs four
 * passes in a fixed order: units are linked to parent units or to the root, departments to parent
 * departments or to their unit, positions to their department, and employees to their position.
 * Each pass finds parents with indexOf over a list that an earlier pass loaded into a field, so
 * reordering the passes would search lists that are null or left over from a previous call.
 * Positions and employees without a unit code go onto the root only when includingOuterDeptInfo is
 * set.
 */
package com.torderio.gmap.integrate.service.impl;

import com.torderio.gmap.integrate.CorpInfo;
import com.torderio.gmap.integrate.DeptInfo;
import com.torderio.gmap.integrate.DeptInfoKey;
import com.torderio.gmap.integrate.DeptRoot;
import com.torderio.gmap.integrate.EmpInfo;
import com.torderio.gmap.integrate.IntegrateKeys;
import com.torderio.gmap.integrate.Position;
import com.torderio.gmap.integrate.tree.Tree;
import com.torderio.gmap.integrate.tree.TreeBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeptTreeBuilder extends BaseIntegrateService implements
        TreeBuilder {

    private List     corpList     = null;

    private List     deptList     = null;

    private List     positionList = null;

    /**
     * Replaced by a fresh DeptRoot at the start of every generateTree call, so a tree returned
     * earlier is not added to by later calls.
     */
    private DeptRoot root         = new DeptRoot();

    /**
     * params must be a Map with a String under "nd" and a Boolean under "includingOuterDeptInfo";
     * a missing flag fails with a NullPointerException when it is unboxed.
     */
    @SuppressWarnings("unchecked")
    public Tree generateTree(Object params) {
        Map map = (Map) params;
        String nd = (String) map.get("nd");
        boolean includingOuterDeptInfo = (Boolean) map
                .get("includingOuterDeptInfo");
        this.root = new DeptRoot();
        this.processCorpInfo(nd);
        this.processDeptInfo(nd);
        this.processPosition(nd, includingOuterDeptInfo);
        this.processEmpInfo(nd, includingOuterDeptInfo);

        Tree tree = new Tree();
        tree.setRoot(this.root);
        return tree;
    }

    /**
     * Loads units and links each one to its parent by looking up a probe CorpInfo holding the
     * parent code and nd; indexOf finds the parent only if the list elements' equals treats the
     * probe as equal to it.
     */
    protected void processCorpInfo(String nd) {
        // Called through this, so the public overrides in IntegrateServiceImpl run here; they only
        // delegate back to this class.
        this.corpList = this.getCorpInfoList(nd);
        // An empty result still leaves corpList set to that empty list, which the department pass
        // can then search without error.
        if (this.corpList.size() == 0) {
            return;
        }
        Iterator iterator = this.corpList.iterator();
        while (iterator.hasNext()) {
            CorpInfo corp = (CorpInfo) iterator.next();
            String parentCode = corp.getParentCode();
            // Only null counts as having no parent here; an empty parent code goes through the
            // lookup, unlike departments, where an empty code also counts as top level.
            if (parentCode != null) {
                CorpInfo key = new CorpInfo();
                key.setCode(parentCode);
                key.setNd(corp.getNd());

                int index = this.corpList.indexOf(key);
                // A unit whose parent code matches no loaded unit is attached neither to a parent
                // nor to the root, so it does not appear in the tree.
                if (index >= 0) {
                    CorpInfo parent = (CorpInfo) this.corpList.get(index);
                    parent.addChild(corp);
                    corp.setParent(parent);
                }
            } else {
                this.root.addCorpInfo(corp);
            }
        }
    }

    /**
     * Each loader logs a SQLException and rethrows it wrapped in a RuntimeException, so a failed
     * query ends generateTree without returning a tree.
     */
    @SuppressWarnings("unchecked")
    protected List getCorpInfoList(String nd) {
        try {
            return dao.queryForList(IntegrateKeys.SQL_GET_CORP_INFO, nd);
        } catch (SQLException e) {
            log.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Must run after processCorpInfo, because top-level departments are hung on units found in
     * corpList.
     */
    protected void processDeptInfo(String nd) {
        this.deptList = this.getDeptInfoList(nd);
        if (this.deptList.size() == 0) {
            return;
        }
        Iterator iterator = this.deptList.iterator();
        while (iterator.hasNext()) {
            DeptInfo dept = (DeptInfo) iterator.next();
            String parentCode = dept.getParentCode();
            if (parentCode != null && parentCode.length() > 0) {
                // The key carries the child's own unit code and nd, so the parent is searched for
                // under that unit and year value.
                DeptInfoKey key = new DeptInfoKey();
                key.setCode(parentCode);
                key.setCoCode(dept.getCoCode());
                key.setNd(dept.getNd());

                int index = this.deptList.indexOf(key);
                if (index >= 0) {
                    DeptInfo parent = (DeptInfo) this.deptList.get(index);
                    parent.addChild(dept);
                    dept.setParent(parent);
                }
            } else {
                // 顶层部门
                String coCode = dept.getCoCode();
                // A top-level department with no unit code, or whose unit is not in corpList, is
                // left out of the tree.
                if (coCode != null && coCode.length() != 0) {
                    CorpInfo key = new CorpInfo();
                    key.setCode(coCode);
                    key.setNd(dept.getNd());
                    int index = this.corpList.indexOf(key);
                    if (index >= 0) {
                        CorpInfo parent = (CorpInfo) this.corpList.get(index);
                        parent.addDeptChild(dept);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected List getDeptInfoList(String nd) {
        try {
            return dao.queryForList(IntegrateKeys.SQL_GET_DEPT_INFO, nd);
        } catch (SQLException e) {
            log.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Needs deptList from processDeptInfo. Each position is matched to a department through a
     * DeptInfo probe of the position's org code, unit code and nd; a position whose department is
     * not found is dropped.
     */
    protected void processPosition(String nd, boolean includingOuterDeptInfo) {
        this.positionList = this.getPositionList(nd);
        if (this.positionList.size() == 0) {
            return;
        }
        Iterator iterator = this.positionList.iterator();
        while (iterator.hasNext()) {
            Position posi = (Position) iterator.next();
            String coCode = posi.getCoCode();
            if (coCode != null && coCode.length() > 0) {
                DeptInfo key = new DeptInfo();
                key.setCode(posi.getOrgCode());
                key.setCoCode(coCode);
                key.setNd(posi.getNd());

                int index = this.deptList.indexOf(key);
                if (index >= 0) {
                    DeptInfo parent = (DeptInfo) this.deptList.get(index);
                    parent.addPosiChildren(posi);
                }
            } else {
                // Positions with no unit code reach the tree only as direct root entries, and only
                // when includingOuterDeptInfo is true.
                if (includingOuterDeptInfo) {
                    this.root.addPosiInfo(posi);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected List getPositionList(String nd) {
        try {
            return dao.queryForList(IntegrateKeys.SQL_GET_POSITION, nd);
        } catch (SQLException e) {
            log.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Needs positionList from processPosition; the employee list stays local because no later pass
     * looks it up.
     */
    protected void processEmpInfo(String nd, boolean includingOuterDeptInfo) {
        List empList = this.getEmpInfoList(nd);
        if (empList.size() == 0) {
            return;
        }
        Iterator iterator = empList.iterator();
        while (iterator.hasNext()) {
            EmpInfo emp = (EmpInfo) iterator.next();
            String coCode = emp.getCoCode();
            if (coCode != null && coCode.length() > 0) {
                // The probe is built from the employee's unit, org and position codes and nd to
                // find the position entry the employee belongs under; when there is no match, the
                // employee is left out of the tree.
                Position posi = new Position();
                posi.setCoCode(coCode);
                posi.setOrgCode(emp.getOrgCode());
                posi.setCode(emp.getPosiCode());
                posi.setNd(emp.getNd());

                int index = this.positionList.indexOf(posi);
                if (index >= 0) {
                    Position parent = (Position) this.positionList.get(index);
                    parent.addEmpChild(emp);
                }
            } else {
                // 非单位内人员
                if (includingOuterDeptInfo) {
                    this.root.addEmpInfo(emp);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected List getEmpInfoList(String nd) {
        try {
            return dao.queryForList(IntegrateKeys.SQL_GET_EMP_INFO, nd);
        } catch (SQLException e) {
            log.error(e);
            throw new RuntimeException(e);
        }
    }

}
