/*
 * Confirms that a user code is among the users stored in the HTTP session identified by a session
 * id. The id and code may arrive hex-encoded. checkvalue wraps the check for plain values and
 * returns a status string.
 */
package com.torderio.gmap.integrate.service.impl;

import com.torderio.gmap.context.AbstractContext;
import com.torderio.gmap.integrate.service.FaspUmsIntegrateService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class FaspUmsIntegrateServiceImpl implements FaspUmsIntegrateService {
    
    /**
     * Returns false for an empty user code, an unknown session, or a session without a
     * fasp_ums_userList attribute; otherwise it returns true as soon as a list entry's usercode
     * equals the decoded user code.
     */
    @SuppressWarnings("unchecked")
    public boolean checkUserSession(String userId, String sid, boolean isHexEncoded) {
        if(null==userId||0==userId.length()){
            return false;
        }
        String plainUserId = null;
        String plainSid = null;
        try {
            if(isHexEncoded){
                // Hex decoding turns, for example, "616263" into the bytes 61 62 63, which the
                // platform charset reads as "abc"; malformed hex is rethrown as a
                // RuntimeException.
                plainUserId = new String(Hex.decodeHex(userId.toCharArray()));
                plainSid = new String(Hex.decodeHex(sid.toCharArray()));
            }else{
                plainUserId = userId;
                plainSid = sid;
            }
        } catch (DecoderException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        
        HttpSession session = AbstractContext.getSession(plainSid);
        if(null!=session){
            List<Map<String,Object>> userList = (List<Map<String,Object>>)session.getAttribute("fasp_ums_userList");
            if (userList == null || userList.isEmpty()) {
                return false;
            }
            for (int i = 0; i < userList.size(); i++) {
                Map<String,Object> user = userList.get(i);
                Object key = user.get("usercode");
                // String equals is used, so only a usercode value that is a String with the same
                // characters matches.
                if (plainUserId.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Treats both arguments as plain text; returns "0" when the session check passes and "1"
     * otherwise.
     */
    public String checkvalue(String userId, String sId,String ip){
        boolean value = checkUserSession(userId,sId,false);
        if(value){
            return "0";
        }
        return "1";
    }
    
}
