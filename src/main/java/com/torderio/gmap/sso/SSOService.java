/*
 * Checks a user's request addresses against the addresses bound to that user in the database, read
 * through the baseDao bean of the application context.
 */
package com.torderio.gmap.sso;

import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.db.base.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class SSOService {

    /**
     * 用户在库中没有绑定地址时通过; 否则请求的IP地址须已绑定. 客户端自报的MAC地址无法验证, 不作凭据.
     */
    public static boolean checkIPValidity(List ips, List macs, String userId) {
        List bound;
        try {
            bound = ((BaseDao) ApplusContext.getBean("baseDao")).queryForList("gmap-domain.getUserAddress", userId);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // No bound rows means the user is not tied to any address.
        if (bound.isEmpty()) {
            return true;
        }
        for (int i = 0; i < bound.size(); i++) {
            Map address = (Map) bound.get(i);
            // Matching uses List.contains and so equals: the IP column value must exactly equal
            // one of the given entries.
            if (ips.contains(address.get("IP"))) {
                return true;
            }
        }
        return false;
    }
}
