/*
 * Answers the Sa-role check by counting rows that the injected DAO returns for a position code.
 * Subclasses query through the protected dao field and log with the shared logger. setDao must run
 * before any query, or dao is null.
 */
package com.torderio.gmap.menu.service.impl;

import com.torderio.gmap.db.base.BaseDao;
import com.torderio.gmap.menu.MenuKeys;
import com.torderio.gmap.menu.service.IMenuService;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BaseMenuServiceImpl
    implements IMenuService
{

    public BaseMenuServiceImpl()
    {
    }

    public BaseDao getDao()
    {
        return dao;
    }

    public void setDao(BaseDao dao)
    {
        this.dao = dao;
    }

    public boolean checkSaRoleByPosiCode(String posiCode)
    {
        // A null or empty code returns false without touching the DAO.
        if(posiCode == null || posiCode.length() == 0)
            return false;
        try
        {
            int count = dao.queryForCount(MenuKeys.SQL_CHECK_SA_ROLE, posiCode);
            if(count > 0)
                return true;
        }
        catch(SQLException e)
        {
            // SQL failures are logged and then rethrown unchecked, so callers get a
            // RuntimeException rather than false.
            logger.error(e);
            throw new RuntimeException(e);
        }
        return false;
    }

    static final Logger logger = Logger.getLogger(BaseMenuServiceImpl.class);
    protected BaseDao dao;
}
