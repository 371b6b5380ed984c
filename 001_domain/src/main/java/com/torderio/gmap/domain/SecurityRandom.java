package com.torderio.gmap.domain;

import java.security.SecureRandom;
import java.util.Set;

public class SecurityRandom {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String generateTicket() {
        /**首先获取一个最长为9位的随机数*/
        int aNum = RANDOM.nextInt(1000000000);
        /**把获取结果的变成字符串*/
        return "" + aNum;
    }

    /**
     * 获取一个不在tokens中的随机数
     */
    public static String getToken(Set tokens) {
        String token = null;
        do {
            token = generateTicket();
        } while (tokens.contains(token));
        return token;
    }
}
