/*
 * Java handle for a Go object with name, version and build strings. Every getter and setter is a
 * native call on the referenced object, so equals, hashCode and toString read live values.
 */
package ixnovel;

import go.Seq;

public final class SDKPackage implements go.Seq.Proxy {

    static { Ixnovel.touch(); }
    
    private final go.Seq.Ref ref;

    /**
     * Increments the Go reference count for this handle and returns its number.
     */
    @Override public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

    /**
     * Wraps an existing reference; the public constructor instead allocates a new Go object
     * through __New.
     */
    SDKPackage(go.Seq.Ref ref) { this.ref = ref; }
    
    public SDKPackage() { this.ref = __New(); }
    private static native go.Seq.Ref __New();
    
    public final native String getBuild();
    public final native void setBuild(String v);
    
    public final native String getName();
    public final native void setName(String v);
    
    public final native String getVersion();
    public final native void setVersion(String v);
    
    public final native String getString();
    
    @Override public final boolean equals(Object o) {
        if (o == null || !(o instanceof SDKPackage)) {
            return false;
        }
        SDKPackage that = (SDKPackage)o;
        // Null-safe comparison of name, version and build; getString is not compared.
        boolean _name = true && (this.getName() == null ? that.getName() == null : this.getName().equals(that.getName()));
        boolean _version = true && (this.getVersion() == null ? that.getVersion() == null : this.getVersion().equals(that.getVersion()));
        boolean _build = true && (this.getBuild() == null ? that.getBuild() == null : this.getBuild().equals(that.getBuild()));

        return _name && _version && _build;
    }

    /**
     * Hashes the same three fields that equals compares, keeping the two consistent.
     */
    @Override public final int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getName(),
                getVersion(),
                getBuild()
        });
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        // Produces, for example, SDKPackage{Name:a,Version:1,Build:2,}, including the trailing
        // comma.
        b.append("SDKPackage").append("{");
        b.append("Name:").append(getName()).append(",");
        b.append("Version:").append(getVersion()).append(",");
        b.append("Build:").append(getBuild()).append(",");
        return b.append("}").toString();
    }
}
