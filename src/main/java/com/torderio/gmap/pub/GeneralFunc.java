/*
 * Hashes passwords as one static helper, and a null password hashes the same as an empty one.
 */
package com.torderio.gmap.pub;

import org.apache.commons.codec.digest.DigestUtils;

public class GeneralFunc {

    /**
     * 口令的单向摘要(SHA-256, 十六进制), 与库中存放的口令比较.
     */
    public static String encodePwd(String pwd) {
        return DigestUtils.sha256Hex(pwd == null ? "" : pwd);
    }
}
