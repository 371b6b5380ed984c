/*
 * Turns Base64 text from a request into UTF-8 text; null passes through.
 */
package com.torderio.gmap.util;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /**
     * Base64解码为UTF-8文本; URL中被当作空格的"+"先还原.
     */
    public static String filterDecode(String s) {
        if (s == null) {
            return null;
        }
        // Whitespace around the text is trimmed before spaces are turned back into '+'.
        byte[] bytes = org.apache.commons.codec.binary.Base64.decodeBase64(s.trim().replace(' ', '+'));
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
