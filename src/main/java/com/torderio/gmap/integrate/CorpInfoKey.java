/*
 * Value key made of a code and an nd number. equals matches both fields by value. hashCode folds
 * them together, so these keys work in hash-based collections.
 */
package com.torderio.gmap.integrate;

public class CorpInfoKey implements java.io.Serializable {
    protected String code;
    protected int nd;

    
    public CorpInfoKey() {
        super();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getNd() {
        return nd;
    }

    public void setNd(int nd) {
        this.nd = nd;
    }


    public boolean equals(Object obj) {
        if(obj instanceof CorpInfoKey) {
            CorpInfoKey key = (CorpInfoKey)obj;
            return this.code.equals(key.getCode()) && this.nd == key.getNd();
        }
        return false;
    }

    /** code and nd, which every subclass's equals compares too. */
    public int hashCode() {
        // A null code contributes 0, so a key with a null code and nd 5 hashes to 0*31+5 = 5.
        return (code == null ? 0 : code.hashCode()) * 31 + nd;
    }

}
