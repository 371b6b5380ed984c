/*
 * Checks whether a user code is logged in under a given session id.
 */
package com.torderio.gmap.integrate.service;

public interface FaspUmsIntegrateService {
	
	public boolean checkUserSession(String userId, String sId, boolean isHexEncoded);
    
    public String checkvalue(String userId, String sId,String ip);

}
