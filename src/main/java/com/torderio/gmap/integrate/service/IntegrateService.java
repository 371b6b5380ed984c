/*
 * Gives callers the current session context and user, found either from the request's token or by
 * user code. It also gives the unit, department, position and employee lists for an nd value, and
 * a department tree assembled from those lists.
 */
package com.torderio.gmap.integrate.service;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;
import com.torderio.gmap.integrate.tree.Tree;

import java.util.List;

public interface IntegrateService {

    public SessionContext getSessionContext();

    public SessionContext getSessionContextByUserCode(String userCode);

    public User getCurrentUser();

    public User getCurrentUserByUserCode(String userCode);

    public List getCorpInfoList(String nd);

    public List getDeptInfoList(String nd);

    public List getPositionList(String nd);

    public List getEmpInfoList(String nd);

    public Tree getDeptTree(String nd, boolean includingOuterDeptInfo);

    public void getToDoMessage(String userId, int maxCount);

    public void getDoneMessage(String userId, int maxCount);

}
