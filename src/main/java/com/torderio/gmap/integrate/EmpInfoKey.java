/*
 * Position key narrowed by a position code. Two employee keys are equal only when code, orgCode,
 * coCode, nd and posiCode all match.
 */
package com.torderio.gmap.integrate;

public class EmpInfoKey extends PositionKey{
    protected String posiCode;
    
    
    public EmpInfoKey() {
        super();
    }

    public String getPosiCode() {
        return posiCode;
    }

    public void setPosiCode(String posiCode) {
        this.posiCode = posiCode;
    }

    /**
     * orgCode and coCode are inherited. nd is read straight from the field of the other key, not
     * through getNd.
     */
    public boolean equals(Object obj) {
        if(obj instanceof EmpInfoKey) {
            EmpInfoKey key = (EmpInfoKey)obj;
            return this.code.equals(key.getCode()) && this.orgCode.equals(key.getOrgCode()) && 
            this.coCode.equals(key.getCoCode()) && this.nd == key.nd && this.posiCode.equals(key.getPosiCode());
        }
        return false;
    }

}
