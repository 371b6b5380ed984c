/*
 * Returns the next value of a named database sequence through the Spring dataSource bean.
 */
package com.torderio.gmap.db.jdbc;

import com.torderio.gmap.context.ApplusContext;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class DBHelper {

    /**
     * 取数据库序列的下一个值.
     */
    public static long getNextSequence(String sequenceName) {
        DataSource dataSource = (DataSource) ApplusContext.getBean("dataSource");
        // The database behind dataSource must accept the select next value for syntax.
        return new JdbcTemplate(dataSource).queryForObject("select next value for " + sequenceName, Long.class);
    }
}
