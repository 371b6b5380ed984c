/*
 * Holds the BaseDao and the logger shared by the integration services, which receive the DAO
 * through setDao.
 */
package com.torderio.gmap.integrate.service.impl;

import com.torderio.gmap.db.base.BaseDao;

import org.apache.log4j.Logger;

public class BaseIntegrateService {

    protected static final Logger log     = Logger.getLogger(
            BaseIntegrateService.class);

    protected BaseDao              dao;

    public BaseDao getDao() {
        return dao;
    }

    public void setDao(BaseDao dao) {
        this.dao = dao;
    }

    /**
     * Does nothing, as does getDoneMessage; the subclasses inherit both as their interface's
     * message methods.
     */
    public void getToDoMessage(String userId, int maxCount) {

    }

    public void getDoneMessage(String userId, int maxCount) {

    }

}
