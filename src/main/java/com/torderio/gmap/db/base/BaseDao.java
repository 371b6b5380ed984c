/*
 * Thin wrapper over an injected iBATIS SqlMapClient: each method passes a mapped statement id and
 * a parameter straight through and lets SQLException propagate.
 */
package com.torderio.gmap.db.base;

import java.sql.SQLException;
import java.util.List;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * 基于iBATIS SqlMapClient的数据访问对象.
 */
public class BaseDao {

    /**
     * Must be set before any call, because every method dereferences it.
     */
    private SqlMapClient sqlMapClient;

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }

    public List queryForList(String id, Object param) throws SQLException {
        return sqlMapClient.queryForList(id, param);
    }

    public Object queryForObject(String id, Object param) throws SQLException {
        return sqlMapClient.queryForObject(id, param);
    }

    public int queryForCount(String id, Object param) throws SQLException {
        // The statement must return a Number such as Integer, Long or BigDecimal; any other type
        // fails the cast with ClassCastException, while a null result gives 0.
        Number count = (Number) sqlMapClient.queryForObject(id, param);
        return count == null ? 0 : count.intValue();
    }

    public Object insert(String id, Object param) throws SQLException {
        return sqlMapClient.insert(id, param);
    }

    public int update(String id, Object param) throws SQLException {
        return sqlMapClient.update(id, param);
    }

    public int delete(String id, Object param) throws SQLException {
        return sqlMapClient.delete(id, param);
    }
}
