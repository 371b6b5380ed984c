/*
 * Key for a position that adds orgCode to the inherited fields and compares all four in equals.
 */
package com.torderio.gmap.integrate;

public class PositionKey extends DeptInfoKey {
    protected String orgCode;

    public PositionKey() {
        super();
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public boolean equals(Object obj) {
        if (obj instanceof PositionKey) {
            PositionKey key = (PositionKey) obj;
            // code, orgCode and coCode of this key must be non-null, or equals throws a
            // NullPointerException.
            return this.code.equals(key.getCode()) && this.orgCode.equals(key.getOrgCode())
                    && this.coCode.equals(key.getCoCode()) && this.nd == key.getNd();
        }
        return false;
    }
}
