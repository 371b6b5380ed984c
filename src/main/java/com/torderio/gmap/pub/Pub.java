/*
 * Static helpers that read request values leniently and answer with the session-invalid message as
 * plain UTF-8 text on the current WebWork response.
 */
package com.torderio.gmap.pub;

import com.opensymphony.webwork.ServletActionContext;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class Pub {

    public static final String SESSION_ERROR = "sessionError: 会话无效，请重新登录！";

    public static boolean parseBool(String value) {
        // Only "true" in any letter case, after trimming, gives true; null and all other text give
        // false.
        return value != null && Boolean.valueOf(value.trim()).booleanValue();
    }

    public static int parseInt(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        // Null or blank gives 0; other non-numeric text throws NumberFormatException.
        return Integer.parseInt(value.trim());
    }

    /**
     * 向当前响应输出session无效的提示.
     */
    public static void printSessionError() throws IOException {
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("text/plain; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.print(SESSION_ERROR);
        out.flush();
    }
}
