/*
 * Makes random tokens: 128 random bits printed in base 32, at most 26 characters, drawn again
 * until the value is absent from a given set.
 */
package com.torderio.gmap.domain;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Set;

public class SecurityRandom {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String generateTicket() {
        /**首先获取一个128位的随机数*/
        BigInteger aNum = new BigInteger(128, RANDOM);
        /**把获取结果以32进制变成字符串*/
        return aNum.toString(32);
    }

    /**
     * 获取一个不在tokens中的随机数
     */
    public static String getToken(Set tokens) {
        String token = null;
        // The loop ends only on a value not already in the set.
        do {
            token = generateTicket();
        } while (tokens.contains(token));
        return token;
    }
}
