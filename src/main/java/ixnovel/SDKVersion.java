/*
 * Java handle for a Go object that groups three SDKPackage values named connect, crypto and
 * engine; its getters and setters cross into Go through native calls.
 */
package ixnovel;

import go.Seq;

public final class SDKVersion implements go.Seq.Proxy {

    static { Ixnovel.touch(); }
    
    private final go.Seq.Ref ref;

    /**
     * Raises the Go-side count for this reference and returns the number.
     */
    @Override public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

    /**
     * Wraps an existing reference, while the public constructor creates a new Go object.
     */
    SDKVersion(go.Seq.Ref ref) { this.ref = ref; }
    
    public SDKVersion() { this.ref = __New(); }
    private static native go.Seq.Ref __New();
    
    public final native ixnovel.SDKPackage getConnect();
    public final native void setConnect(ixnovel.SDKPackage v);
    
    public final native ixnovel.SDKPackage getCrypto();
    public final native void setCrypto(ixnovel.SDKPackage v);
    
    public final native ixnovel.SDKPackage getEngine();
    public final native void setEngine(ixnovel.SDKPackage v);
    
    @Override public final boolean equals(Object o) {
        if (o == null || !(o instanceof SDKVersion)) {
            return false;
        }
        SDKVersion that = (SDKVersion)o;
        // Each package is compared with SDKPackage.equals, so two versions match when all three
        // packages match by name, version and build, or are both null.
        boolean _Connect = true && (this.getConnect() == null ? that.getConnect() == null : this.getConnect().equals(that.getConnect()));
        boolean _Engine = true && (this.getEngine() == null ? that.getEngine() == null : this.getEngine().equals(that.getEngine()));
        boolean _Crypto = true && (this.getCrypto() == null ? that.getCrypto() == null : this.getCrypto().equals(that.getCrypto()));

        return _Connect && _Engine && _Crypto;
    }

    @Override public final int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getConnect(),
                getEngine(),
                getCrypto()
        });
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        // Nests each package's own text, for example
        // SDKVersion{Connect:SDKPackage{Name:a,...,},Engine:null,Crypto:...,}, printing null for
        // an unset package.
        b.append("SDKVersion").append("{");
        b.append("Connect:").append(getConnect()).append(",");
        b.append("Engine:").append(getEngine()).append(",");
        b.append("Crypto:").append(getCrypto()).append(",");
        return b.append("}").toString();
    }
}
