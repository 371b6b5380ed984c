/*
 * Corporation key narrowed by an extra coCode, so equal codes and nd under different coCode values
 * stay distinct.
 */
package com.torderio.gmap.integrate;

public class DeptInfoKey extends CorpInfoKey {
    protected String coCode;

    
    public DeptInfoKey() {
        super();
    }

    public String getCoCode() {
        return coCode;
    }

    public void setCoCode(String coCode) {
        this.coCode = coCode;
    }


    /**
     * Only another DeptInfoKey can match. hashCode is inherited, so keys differing only in coCode
     * share a hash.
     */
    public boolean equals(Object obj) {
        if(obj instanceof DeptInfoKey) {
            DeptInfoKey key = (DeptInfoKey)obj;
            return this.code.equals(key.getCode()) && this.coCode.equals(key.getCoCode()) && this.nd == key.getNd();
        }
        return false;
    }

}
